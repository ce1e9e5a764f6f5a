/*
 * One party in a mortgage block, holding its name, numeric role type, date range and worth value.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

public class MortgageParty extends BaseBlockData {

    public LocaleValue Name;
    public Integer RoleType;
    public DateTime FromDate;
    public DateTime ToDate;
    public Money WorthValue;


    /**
     * Both overrides return null, so this party has no fragment or tracking name of its own.
     */
    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return null;
    }

    @Override
    public String getTrackingName() {
        return null;
    }
}
