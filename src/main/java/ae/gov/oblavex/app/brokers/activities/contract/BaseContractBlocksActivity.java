/*
 * Hosts contract-block fragments in a screen with the drawer locked, back mode on and the extra
 * action hidden. In onCreate, after the base activity is set up,
 * FragmentInitializer.attachFragments receives this activity and the saved state, and the provider
 * it returns is kept in controller. addBlock places each block fragment into the block_wrapper
 * container under the block's own tag.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.usc.controllers.BlockClassProvider;
import ae.evdevio.usc.controllers.BlockFilterView;
import ae.evdevio.usc.controllers.FragmentInitializer;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class BaseContractBlocksActivity extends BrokerBaseActivity implements BlockFilterView {
    private BlockClassProvider controller;

    @Override
    public final boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public final void addBlock(BaseBlockFragment fragment) {
        // Blocks go into R.id.block_wrapper in ADD mode under their own tags, so blocks already
        // there stay in place.
        addFragment(R.id.block_wrapper, fragment, fragment.getBlockTag(), false, FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
    }

    @Override
    public final FragmentManager getSupportFragmentManager() {
        // the host's fragment manager
        return super.getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity is ready before fragments are attached.
        controller = FragmentInitializer.attachFragments(this, savedInstanceState);
        lockDrawer();
    }

    @Override
    public final int hasCustomNavButton() {
        // The layout resource for this screen is supplied through the hasCustomNavButton hook.
        return R.layout.activity_base_blocks;
    }

    @Override
    public final boolean isBackMode() {
        return true;
    }

    /**
     * Does nothing here; subclasses override it and call super first.
     */
    @Override
    public void refreshBlocks() {

    }
}
