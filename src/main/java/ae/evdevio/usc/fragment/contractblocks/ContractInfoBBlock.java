/*
 * A broker block that uses the contract info B layout and treats the first associated buyer broker
 * as the commission party. It returns null when that list is null or empty.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;

public class ContractInfoBBlock extends BrokerBlockFragment {

    @Override
    public int getBlockLayout() {
        return LayoutIds.datablock_contract_info_b;
    }

    @Override
    protected BrokerParty getCommissionParty(Contract contract) {
        if (contract.associatedBuyerBrokers != null && contract.associatedBuyerBrokers.size() > 0) {
            return contract.associatedBuyerBrokers.get(0);
        }
        return null;
    }
}
