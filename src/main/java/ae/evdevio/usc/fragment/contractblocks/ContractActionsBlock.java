/*
 * Shows or hides the contract action buttons (create F, cancel, renew, edit, download) according
 * to the contract's status, type and flags and to whether the hosting screen reports it is
 * editable. It also turns taps on those buttons into action ids handed to the host. onViewCreated
 * first hides every button and then applies updateButtons to the host's current contract, and
 * onContractChanged reruns updateButtons each time the contract changes. Taps reach the host only
 * when it implements BlockRemovalListener; otherwise the base class handles them.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.usc.AppResources.DrawableIds;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.controllers.ContractChangeListener;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ContractActionsBlock extends BaseBlockFragment implements ContractChangeListener {

    public ContractActionsBlock(){}

    /**
     * Does nothing for a null contract. The context must be a ContractEditView, because this cast
     * is unchecked here, unlike the instanceof guard in onViewCreated.
     */
    private void updateButtons(Contract contract) {
        if (contract != null) {
            ContractEditView contractEditView = (ContractEditView) getContext();
            if(contract.getStatus() == ContractStatus.ACTIVE) {
                // Once contract F has been created from an active contract, all four action
                // buttons are hidden, and only the download button is decided further down.
                if (contract.contractFCreated) {
                    hideView(ViewIds.btn_renew);
                    hideView(ViewIds.btn_edt_contract);
                    hideView(ViewIds.btn_create_f);
                    hideView(ViewIds.btn_cancel);

                } else {
                    // Create-F is offered only on CONTRACT_A contracts. Renew, edit and create-F
                    // are shown and then taken back when the screen is not editable, but cancel
                    // stays visible either way.
                    if (contract.getContractType() == ContractType.CONTRACT_A) {
                        showView(ViewIds.btn_create_f);
                    }
                    showView(ViewIds.btn_cancel);
                    showView(ViewIds.btn_renew);
                    showView(ViewIds.btn_edt_contract);
                    if (!contractEditView.isEditable()) {
                        hideView(ViewIds.btn_renew);
                        hideView(ViewIds.btn_edt_contract);
                        hideView(ViewIds.btn_create_f);
                    }
                }

                // CONTRACT_F overrides the branch above: create-F, renew and edit are always
                // hidden. Cancel is hidden only when the screen is editable and BrokerUtils
                // reports the user is not an associated broker. For example, an active editable F
                // contract viewed by a non-associated broker leaves only download.
                if (contract.getContractType() == ContractType.CONTRACT_F) {
                    hideView(ViewIds.btn_create_f);
                    if(contractEditView.isEditable() && !ae.evdevio.usc.util.BrokerUtils.isAssociatedBroker(contractEditView.getContext2(),contract))
                        hideView(ViewIds.btn_cancel);
                    hideView(ViewIds.btn_renew);
                    hideView(ViewIds.btn_edt_contract);
                }
            } else if (contract.getStatus() == ContractStatus.REJECTED) {
                if (contractEditView.isEditable()) {
                    showView(ViewIds.btn_edt_contract);
                }
            }
            // The download button depends only on CanPrint, so it is set for every non-null
            // contract whatever its status.
            if (contract.CanPrint) {
                showView(ViewIds.btn_download);
            }else{
                hideView(ViewIds.btn_download);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything starts hidden so that updateButtons mostly has to show buttons. Statuses
        // other than ACTIVE and REJECTED therefore leave all action buttons hidden.
        hideView(ViewIds.btn_create_f);
        hideView(ViewIds.btn_cancel);
        hideView(ViewIds.btn_renew);
        hideView(ViewIds.btn_edt_contract);
        hideView(ViewIds.btn_download);
        if (getContext() instanceof ContractEditView) {
            updateButtons(((ContractEditView) getContext()).getContract());
        }

        // All five buttons route to this block's onViewClick, which maps them to actions.
        setClickListener(ViewIds.btn_create_f, this);
        setClickListener(ViewIds.btn_cancel, this);
        setClickListener(ViewIds.btn_renew, this);
        setClickListener(ViewIds.btn_edt_contract, this);
        setClickListener(ViewIds.btn_download, this);
        TextView txt = (TextView) findTypedView(ViewIds.txt_edt);
        int iconId = DrawableIds.ic_btn_edit;
        // The edit icon goes on the right side for right-to-left locales
        if (BaseApplication.isArabicLocale()) {
            DrawableUtils.setCompoundDrawables(txt, 0, 0, iconId, 0);
        } else {
            DrawableUtils.setCompoundDrawables(txt, iconId, 0, 0, 0);
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.block_contarct_actions;
    }

    @Override
    public void onViewClick(int viewId) {
        // Each known button maps to one action id. For example, tapping btn_renew calls
        // onBlockRemoved(this, action_renew_contract). Unknown ids fall back to the base class and
        // return early, so the host is never called with action 0.
        if (getHost() instanceof BlockRemovalListener) {
            int action = 0;
            BlockRemovalListener blockRemovalListener = (BlockRemovalListener) getHost();
            if (viewId == ViewIds.btn_create_f) {
                action = ViewIds.action_create_contract_f;
            } else if (viewId == ViewIds.btn_cancel) {
                action = ViewIds.action_cancel_contract;
            } else if (viewId == ViewIds.btn_renew) {
                action = ViewIds.action_renew_contract;
            } else if (viewId == ViewIds.btn_edt_contract) {
                action = ViewIds.action_edit_contract;
            }else if (viewId == ViewIds.btn_download) {
                action = ViewIds.action_download_contract;
            } else {
                super.onViewClick(viewId);
                return;
            }
            blockRemovalListener.onBlockRemoved(this, action);
        } else {
            super.onViewClick(viewId);
        }
    }



    @Override
    public String getBlockTag() {
        return "contract_actions";
    }

    @Override
    public BaseBlockData getBlockData() {
        // This block only shows buttons and holds no data to save, so it has no block data.
        return null;
    }

    @Override
    public void onContractChanged(Contract contract) {
        // Any contract change, including null, reruns the visibility rules above without resetting
        // buttons first.
        updateButtons(contract);
    }

}
