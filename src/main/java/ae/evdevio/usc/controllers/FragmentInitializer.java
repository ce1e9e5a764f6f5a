/*
 * Refreshes a block-filter view and fills it with new block fragments, but only on first creation
 * (no saved state), then returns the view's block provider. Each class that passes the view's
 * filter is built through its no-argument constructor and added. A class that fails to instantiate
 * is logged and skipped while the rest continue.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import android.os.Bundle;

import java.util.List;

public class FragmentInitializer {
    public static BlockClassProvider attachFragments(BlockFilterView view, Bundle savedInstanceState) {
        view.refreshBlocks();
        BlockClassProvider provider = view.getBlockProvider();

        if (savedInstanceState == null) {
            List<Class<? extends BaseBlockFragment>> blockClasses = provider.getBlockClasses();
            if (blockClasses != null)
                for (Class<? extends BaseBlockFragment> blockClass : view.filterBlockClasses(blockClasses))
                    try {
                        // newInstance needs an accessible no-argument constructor; otherwise the
                        // exception is caught below.
                        BaseBlockFragment fragment = blockClass.newInstance();
                        view.addBlock(fragment);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
        }

        return provider;
    }
}
