/*
 * Supplies the contract_b block's title string id, tag and lazily created data object to the
 * ContractBlock base class.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.ContractBData;

public class ContractBBlock extends ContractBlock {

    @Override
    public int getBlockLayout() {
        return -1;
    }

    @Override
    public int getTitleResId() {
        return StringIds.contract_b;
    }

    @Override
    public String getBlockTag() {
        return "contract_b";
    }

    @Override
    public BaseBlockData getBlockData() {
        // Creates the data object on the first call only, so later calls return the same instance
        // held in the inherited currentData field.
        if (currentData == null) {
            currentData = new ContractBData();
        }
        return (ContractBData) currentData;
    }

}
