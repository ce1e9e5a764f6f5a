package ae.evdevio.usc.controllers;

import ae.evdevio.android.framework.entity.Money;

/**
 * Views which shows money amounts.
 */
public interface MoneyView {
    /**
     * Shows money amount properly formatted.
     *
     * @param amount   the current amount.
     * @param original the original value.
     * @param editable true if amount is editable.
     */
    void showAmounts(Money amount, Money original, Boolean editable);
}
