package ae.evdevio.usc.controllers;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import java.util.List;

/**
 * A view which can filter blocks.
 */
public interface BlockFilterView extends FragmentManagerHost {
    /**
     * Filter blocks.
     *
     * @param classes original blocks.
     * @return filtered blocks.
     */
    List<Class<? extends BaseBlockFragment>> filterBlockClasses(List<Class<? extends BaseBlockFragment>> classes);

    void addBlock(BaseBlockFragment fragment);

    /**
     * Supplies the block classes that filterBlockClasses receives.
     */
    BlockClassProvider getBlockProvider();

    /**
     * Rebuilds the shown blocks from the current provider and filter.
     */
    void refreshBlocks();
}
