/*
 * Keeps the bank fields of PropertyFinancialInfo but changes the tracking name to
 * "ContractBFinanceInfo" and the display fragment to PropertyFinancialBlock2 for every contract
 * type.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock2;

public class PropertyInqFinancialInfo extends PropertyFinancialInfo {

    @Override
    public String getTrackingName() {
        return "ContractBFinanceInfo";
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return PropertyFinancialBlock2.class;
    }
}
