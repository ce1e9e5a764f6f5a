package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerShareBlockFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Block data listing the parties whose buying shares are edited in BuyerShareBlockFragment,
 * tracked as "BuyingShare"; the list starts empty, not null.
 */
public class BuyingShareData extends BaseBlockData {
    public List<Party> parties = new ArrayList<>();

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return BuyerShareBlockFragment.class;
    }

    @Override
    public String getTrackingName() {
        return "BuyingShare";
    }
}
