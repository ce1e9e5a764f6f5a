/*
 * Block data holding two contract strings, shown by ContractCreateInfoBlock for every contract
 * type and tracked as ContractCreationInfo.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractCreateInfoBlock;

public class ContractCreationInfo extends BaseBlockData  {

    @Override
    public String getTrackingName() {
        return "ContractCreationInfo";
    }

    public String contractA;
    public String contractB;

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return ContractCreateInfoBlock.class;
    }
}
