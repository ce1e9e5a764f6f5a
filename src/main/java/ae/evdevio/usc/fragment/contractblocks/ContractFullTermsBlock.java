/*
 * Shows a "view full terms" button that opens a ContractTermsDialogFragment in VIEW mode for the
 * current contract. The block keeps no data of its own: the button is hidden when listeners are
 * set up, and onContractChanged shows it again through bindTermsButton only for active or canceled
 * contracts. bindTermsButton is static and finds the button through any AmountDataListener, not
 * only this block.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.fragment.ContractTermsDialogFragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

public final class ContractFullTermsBlock extends BaseBlockFragment implements ContractChangeListener {

    /**
     * Set on each contract change; the click handler uses the contract passed to bindTermsButton,
     * not this field.
     */
    private Contract contract;

    public static void bindTermsButton(final Contract contract,
                                       int btnId,
                                       final AmountDataListener amountDataListener,
                                       final FragmentManager fm) {
        // A null contract or any status other than ACTIVE or CANCELED takes the else branch and
        // hides the button.
        if (contract != null && (contract.getStatus() == ContractStatus.ACTIVE
                || contract.getStatus() == ContractStatus.CANCELED)) {
            View rv = amountDataListener.findTypedView(btnId);
            if (rv != null) {
                rv.setVisibility(View.VISIBLE);
                // The listener captures this contract; a later call replaces it with one for the
                // new contract.
                rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContractTermsDialogFragment dialogFragment = ContractTermsDialogFragment.newInstanceWithMode(contract.getContractType(), contract, ContractTermsDialogFragment.Mode.VIEW);
                        dialogFragment.show(fm, "terms");
                    }
                });
            }
        } else {
            View rv = amountDataListener.findTypedView(btnId);
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseBlockData getBlockData() {
        // Null: the block adds nothing to the stored contract data.
        return null;
    }

    @Override
    public void onContractChanged(Contract contract) {
        this.contract = contract;
        bindTermsButton(contract, ViewIds.btn_view_full_terms, this, getHostActivity().getSupportFragmentManager());
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.block_contarct_full_terms;
    }

    @Override
    public String getBlockTag() {
        return "contract_full_terms";
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Hidden until onContractChanged decides whether it should show.
        hideSection(ViewIds.btn_view_full_terms);
    }
}
