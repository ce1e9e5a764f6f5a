/*
 * Financial info block that adds escrow data. It is shown by ContractFinanceBlock for every
 * contract type and tracked as ContractFFinancialInfo.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;

public class ContractFFinancialInfo extends FinancialInfo {

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return ContractFinanceBlock.class;
    }

    @Override
    public String getTrackingName() {
        return "ContractFFinancialInfo";
    }

    public EscrowData escrowData;

    /**
     * Starts with an empty EscrowData, so escrowData is non-null on a newly constructed instance.
     */
    public ContractFFinancialInfo() {
        escrowData = new EscrowData();
    }

}
