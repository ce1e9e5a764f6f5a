/*
 * Block data whose fragment is ContractBBlock for every contract type, tracked under the name
 * ContractBData.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBBlock;

public class ContractBData extends BaseBlockData {
    @Override
    public String getTrackingName() {
        return "ContractBData";
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return ContractBBlock.class;
    }
}
