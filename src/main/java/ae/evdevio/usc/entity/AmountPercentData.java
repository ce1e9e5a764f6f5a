/*
 * Holds a money amount or a percent, with isPercent marking which one applies.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;

public class AmountPercentData extends BaseEntity {
    public boolean isPercent;
    public Money amount;
    public Float percent;
}
