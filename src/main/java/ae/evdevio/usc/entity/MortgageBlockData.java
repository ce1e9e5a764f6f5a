/*
 * Mortgage block whose Parties list serves as the block's items. It also holds the degree,
 * procedure type and worth, and is always shown by MortgageBlockFragment whatever the contract
 * type.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.MortgageBlockFragment;

import java.util.List;

public class MortgageBlockData extends MultiBlockData<MortgageParty> {

    public List<MortgageParty> Parties;
    public Integer MortgageDegree;
    public String ProcedureType;
    public Money WorthValue;

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return MortgageBlockFragment.class;
    }

    @Override
    public List<MortgageParty> getItems() {
        // Returns the field itself, which is null until set.
        return Parties;
    }

    @Override
    public String getTrackingName() {
        return "MortgageInfo";
    }
}
