/*
 * Adds contract-type handling to the block host. refreshBlocks reads the type from the
 * "CONTRACT_TYPE" intent extra, and getBlockProvider builds a ContractTypeBlockProvider from it.
 * onCreate sets the result to canceled and applies a blurred background. The block class list
 * passes through unchanged, block removal and unavailable documents are ignored, and local
 * documents open through FileOpener.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.controllers.BlockClassProvider;
import ae.evdevio.usc.controllers.ContractTypeBlockProvider;
import ae.evdevio.usc.util.DocumentUtils;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public abstract class ContractTypeActivity extends BaseContractBlocksActivity implements
        BaseBlockFragment.BlockRemovalListener, DocumentUtils.DocumentOpenCallback {
    protected ContractType contractType;

    @Override
    public List<Class<? extends BaseBlockFragment>> filterBlockClasses(List<Class<? extends BaseBlockFragment>> original) {
        return original;
    }

    @Override
    public void onBlockRemoved(BaseBlockFragment removedBlock, int btnId) {

    }

    @Override
    public final void onDocumentUnavailable() {

    }

    @Override
    public final void onOpenLocal(Context context, String path) {
        FileOpener.openFile(context, path);
    }

    @Override
    public final BlockClassProvider getBlockProvider() {
        // Each call builds a new provider from the current contractType, which stays null until
        // refreshBlocks sets it, unless a subclass assigns the protected field.
        return new ContractTypeBlockProvider(getContractType());
    }

    public ContractType getContractType() {
        return contractType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is the default, so leaving the screen without an explicit result reports
        // cancellation; RequestDetailsActivity switches to RESULT_OK only on success.
        setResult(RESULT_CANCELED);
        applyBlurredBackground();
    }

    @Override
    public void refreshBlocks() {
        super.refreshBlocks();
        // Read after super.refreshBlocks; a missing extra falls back to type id 1.
        contractType = ContractType.fromId(getIntent().getIntExtra("CONTRACT_TYPE", 1));
    }
}
