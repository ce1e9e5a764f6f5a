/*
 * Adds a bank id and bank name to the contract financial info, reports "ContractAFinanceInfo" for
 * tracking, and is always displayed by PropertyFinancialBlock, whatever contract type is passed.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock;

public class PropertyFinancialInfo extends FinancialInfo {

    public long BankId;
    public String BankName;

    @Override
    public String getTrackingName() {
        return "ContractAFinanceInfo";
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return PropertyFinancialBlock.class;
    }

}
