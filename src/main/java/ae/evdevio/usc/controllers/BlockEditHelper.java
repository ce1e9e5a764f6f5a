/*
 * Rebuilds a block editor from saved state. It reads block data from a bundle, instantiates the
 * fragment class that the data names for the screen's contract type, and flags the fragment as in
 * edit mode. It then passes the data, plus any original copy, as arguments and hands the fragment
 * to the screen. The data is returned whether or not a fragment was added.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

import android.os.Bundle;

public final class BlockEditHelper extends FragmentInitializer {

    public static BlockEditHelper instance;

    public static BaseBlockData attachBlockEditor(BlockAddView screen,
                                                  Bundle bundle) {
        BaseBlockData data = (BaseBlockData) bundle.getSerializable("BLOCK_DATA");
        if (data != null && data.getDataFragmentClass(screen.getContractType()) != null) {
            try {
                BaseBlockFragment fragment = (BaseBlockFragment) data.getDataFragmentClass(
                        screen.getContractType())
                        .newInstance();
                if (fragment != null) {
                    fragment.putArgument("block_edit_mode",
                            Boolean.TRUE);
                    fragment.putArgument("block_data", data);
                    if (bundle.containsKey("ORIGINAL_BLOCK_DATA")) {
                        fragment.putArgument("ORIGINAL_BLOCK_DATA",
                                bundle.getSerializable("ORIGINAL_BLOCK_DATA"));
                    }
                    screen.addBlock(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
