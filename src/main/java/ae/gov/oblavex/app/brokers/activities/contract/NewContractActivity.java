/*
 * Runs the screen that creates or edits a contract, shown as a stack of block fragments, and keeps
 * all working state in the shared ContractController singleton. That state includes the current,
 * original, draft, pending and previous contracts, the mode, and the contractSaved and
 * requiresCheck flags. onCreate resets the controller, reads the mode and draft from the intent,
 * and then either pushes a supplied contract to the blocks or first opens a picker or buyer editor
 * (request codes 52 and 98). A block is edited in another activity started by removeBlock, and
 * onActivityResult binds the returned data back into the matching fragment, keeping buyer info and
 * buyer shares in step. Agreeing to the terms uploads the contract, and the controller is reset
 * again in onDestroy.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.analytics.Toggle;
import ae.evdevio.android.framework.callback.ContextProvider;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.controllers.ActivityClassProvider;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractLoadView;
import ae.evdevio.usc.controllers.ContractView;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.controllers.ContinueContractAction;
import ae.evdevio.usc.controllers.ContractSaveListener;
import ae.evdevio.usc.controllers.ContractSubmitListener;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.BuyerInfo.Buyer;
import ae.evdevio.usc.entity.BuyerSellerSharedData;
import ae.evdevio.usc.entity.BuyingShareData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractFFinancialInfo;
import ae.evdevio.usc.entity.ContractInfo;
import ae.evdevio.usc.entity.ContractInfo.Commission;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Document;
import ae.evdevio.usc.entity.EscrowData;
import ae.evdevio.usc.entity.MultiBlockData;
import ae.evdevio.usc.entity.PaymentPlanData;
import ae.evdevio.usc.entity.PropertyInfoData;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.request.EditContractrequest;
import ae.evdevio.usc.fragment.ContractTermsDialogFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BrokerBlock;
import ae.evdevio.usc.fragment.contractblocks.BuyerInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerSellerShareBlock;
import ae.evdevio.usc.fragment.contractblocks.BuyerShareBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractCreateInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractDurationBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PaymentPlanBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.ReadOnlyBlock;
import ae.evdevio.usc.fragment.contractblocks.RequiredDocsBlock;
import ae.evdevio.usc.fragment.contractblocks.SellProcedureContractBlock;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;
import ae.evdevio.usc.task.ContractInfoTask;
import ae.evdevio.usc.task.ContractUploadTask;
import ae.evdevio.usc.util.NumberUtils;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ContractView the controller works with, as the block edit checker and as the terms
 * dialog listener, so most methods here are callbacks invoked from those collaborators rather than
 * from this class.
 */
public class NewContractActivity extends ContractTypeActivity implements Toggle, ContextProvider, ContractView, ContractTermsDialogFragment.TermsActionListener, BaseBlockFragment.BlockEditChecker {

    /**
     * The parent class filters first, and the controller then sees only the block classes the
     * parent kept. The method is final, so subclasses cannot change this two-stage order.
     */
    @Override
    public final List<Class<? extends BaseBlockFragment>> filterBlockClasses(List<Class<? extends BaseBlockFragment>> blockClasses) {
        blockClasses = super.filterBlockClasses(blockClasses);
        return ContractController.getInstance().filterBlocks(this, blockClasses);
    }

    /**
     * Shows the exception's message in a dialog. Once the dialog is dismissed, it scrolls to the
     * view of the block the exception names.
     */
    @Override
    public void showValidationError(final ValidationException exc) {
        DialogUtils.showDialog(this, exc.messageResId, new Runnable() {
            @Override
            public void run() {
                // A validation error need not name a block, and a named block may have no view yet
                // or any more, so each case falls through without scrolling.
                if (exc.block != null) {
                    View rootView = exc.block.getView();
                    if (rootView != null) {
                        ViewUtils.scrollToAndRun(rootView, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Value reported by isEnabled. onCreate sets it to false while a first picker or buyer editor
     * is open over this screen, and every onActivityResult sets it back to true.
     */
    private boolean blockEnabled = true;

    /**
     * Success path of a submit. It opens SubmitResultActivity with the contract's transport data
     * under "BLOCK_DATA", returns RESULT_OK to the caller and closes this screen.
     */
    @Override
    public void showContract(Contract contract) {
        ContractController controller = ContractController.getInstance();
        // Must be set before finish() at the end of this method. In offline mode the overridden
        // finish() only closes at once when the contract is saved or being edited; otherwise it
        // shows the unsaved-data dialog.
        controller.contractSaved = true;
        Intent intent = new Intent(this, SubmitResultActivity.class);
        intent.putExtra("BLOCK_DATA", Contract.toTransportData(contract));
        startActivity(intent);
        setResult(Activity.RESULT_OK, new Intent());
        finish();

        //setup analytics
        try {
            // Analytics run after finish(), and any exception is swallowed so tracking cannot
            // disturb the result flow. The label is "Edited" in EDIT mode and "Created" otherwise.
            boolean edited = ContractController.getInstance().contractMode == ContractMode.EDIT;
            Map<String, String> parameters = new HashMap<>();
            parameters.put("contract_number", contract.contractNumber);
            App.areaLookups().trackScreen("Contract", edited ? "Edited" : "Created", parameters);
        } catch (Exception e) {
            //hide any exceptions
        }
    }

    /**
     * Builds one message: the creation-failed heading on the first line, then each server error's
     * message on its own line. For example, two errors give three lines. The message is shown, and
     * the same text is tracked as "EditFailed" or "CreatedFailed" together with the contract type
     * id.
     */
    @Override
    public void showContractErrors(Contract contract, List<? extends ae.evdevio.usc.entity.response.Error> errors) {
        // show messages
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.contract_creating_failed)).append("\n");
        // A null or empty error list leaves only the heading line.
        if (errors != null && errors.size() > 0) {
            for (ae.evdevio.usc.entity.response.Error error : errors) {
                message.append(error.getMessage()).append("\n");
            }
        }
        final String msg = message.toString();
        DialogUtils.showMessage(this, msg);
        try {
            boolean edited = ContractController.getInstance().contractMode == ContractMode.EDIT;
            Map<String, String> parameters = new HashMap<>();
            parameters.put("contract_type", "" + getContractType().id);
            parameters.put("error", msg);
            App.areaLookups().trackScreen("Contract", edited ? "EditFailed" : "CreatedFailed", parameters);
        } catch (Exception e) {
            //hide exception
        }

    }

    /**
     * Pushes a contract to the blocks. With fetchContractInfo and a contract number, it asks the
     * server through ContractInfoTask, and ContractRefreshListener receives the answer. In every
     * other case it sends a local ACTION_CONTRACT_UPDATED broadcast carrying the contract and the
     * mode id, and stores the contract as controller.contract.
     */
    @Override
    public void setContractReadOnly(final Contract contract, boolean fetchContractInfo) {

        //just update blocks
        if (fetchContractInfo) {
            if (TextUtils2.isBlank(contract.contractNumber, false) == false) {
                // The request carries the contract number and the broker name from the broker
                // info, and the listener is bound to this activity.
                new ContractInfoTask(this).executeWith(new ContractRefreshListener(this), new ContractInfoRequest(contract.contractNumber, App.areaLookups().getBrokerInfo().getBrokerName(), "1"));
            } else {
                // With fetchContractInfo but a blank number there is nothing to fetch, so the
                // given contract is broadcast as it is.
                Intent intent = new Intent("ACTION_CONTRACT_UPDATED");
                intent.putExtra("contract", Contract.toTransportData(contract));

                intent.putExtra("mode", ContractController.getInstance().contractMode.id);
                LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(intent);
                ContractController.getInstance().contract = contract;
            }
        } else {

            // Without fetching, the broadcast and the controller update are posted to the handler
            // instead of run at once. When called from onCreate, for example, they wait until the
            // current callback has returned.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("ACTION_CONTRACT_UPDATED");
                    intent.putExtra("contract", Contract.toTransportData(contract));

                    // The mode id travels with the contract so receivers can tell create from
                    // edit.
                    intent.putExtra("mode", ContractController.getInstance().contractMode.id);
                    LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(intent);
                    ContractController.getInstance().contract = contract;
                }
            });

        }
    }

    /**
     * Fills broker and user data into a contract being built. v[0] must be a
     * ContractDurationBlock; another block type throws ClassCastException, and an empty array
     * throws an index error. CONTRACT_F applies the buyer commission to the contract's first buyer
     * broker. If that list is null or empty, the commission goes to a new broker filled from the
     * logged-in user. Every other type builds one broker from the user with
     * contractInfo.commission. Finally the user name and id are set from the SSO account id.
     */
    @Override
    public void addContractBlocks(Contract contract, ContractBlock... v) {
        // add the other data needed
        ContractInfo contractInfo = ((ContractDurationBlock) v[0]).getOrCreateInfo();
        if (getContractType() == ContractType.CONTRACT_F) {

            BrokerParty sellerBroker = null;
            BrokerParty buyerBroker = null;
            // get(0) throws when associatedSellerBrokers is null or empty. The catch below
            // swallows that, so no commission is written at all in that case.
            try {
                sellerBroker = contract.associatedSellerBrokers.get(0);
                if (contract.associatedBuyerBrokers != null && contract.associatedBuyerBrokers.size() != 0) {
                    buyerBroker = contract.associatedBuyerBrokers.get(0);
                } else {

                    buyerBroker = new BrokerParty();
                    fillBrokerFromUser(buyerBroker);
                }
                if (buyerBroker != null) {
                    applyCommission(contractInfo.buyerCommission, buyerBroker);
                }

            } catch (Exception e) {

            }

        } else {
            // Types other than CONTRACT_F use the single commission field, not buyerCommission.
            Commission buyerCommission = contractInfo.commission;
            BrokerParty buyerBroker = new BrokerParty();
            applyCommission(buyerCommission, buyerBroker);
            fillBrokerFromUser(buyerBroker);
            // The branch uses the type stored in the contract, not this activity's type.
            // CONTRACT_A makes the broker the only seller broker and copies the exclusivity flag.
            // CONTRACT_B makes it the only buyer broker. Any other type builds the broker but
            // attaches it nowhere.
            if (contract.getContractType() == ContractType.CONTRACT_A) {
                contract.associatedSellerBrokers = new ArrayList<BrokerParty>();
                contract.associatedSellerBrokers.add(buyerBroker);
                contract.isExclusive = contractInfo.isExclusive;
            } else if (contract.getContractType() == ContractType.CONTRACT_B) {
                contract.associatedBuyerBrokers = new ArrayList<BrokerParty>();
                contract.associatedBuyerBrokers.add(buyerBroker);
            }
        }
        App.areaLookups();
        // With no loaded profile, userName and userId keep whatever the contract already held.
        // Otherwise both get the same SSO account id, turned into text by concatenation.
        UserProfile profile = UserSessionManager.getInstance().loadUser();
        if (profile != null) {
            contract.userName = profile.getSSOAccountId() + "";
            contract.userId = profile.getSSOAccountId() + "";

        }
    }

    /**
     * Declining only closes the terms dialog; nothing is built or uploaded.
     */
    @Override
    public void onDisagree(ContractTermsDialogFragment fragment) {
        fragment.dismiss();
    }

    /**
     * Submit path once the terms are accepted. It stamps fixed and controller-derived fields on
     * the built contract and clears per-party flags. It then normalizes the contract and uploads
     * an edit request or a create request, with ContractSubmitListener given the controller and
     * this activity.
     */
    @Override
    public void onAgree(final ContractTermsDialogFragment fragment, Contract result) {
        fragment.dismiss();

        try {

            final ContractController controller = ContractController.getInstance();

            result.certificateTypeId = 1;
            // The type id comes from the controller, which onCreate set from this activity's type.
            result.contractTypeId = controller.contractType.id;
            result.sourceAppId = getContext2().getString(AppResources.StringIds.usc_application_id);
            // original and isContractAccepted are set to null on each party before normalizeData
            // runs and the request is built from the contract.
            if (result.associatedParties != null) {
                for (Party party : result.associatedParties) {
                    party.original = null;

                    party.isContractAccepted = null;
                }
            }
            result.normalizeData();
            boolean isChange = controller.contractMode == ContractMode.EDIT;
            ContractRequest request;
            // EDIT mode uses EditContractrequest. Any other mode, CREATE included, uses
            // ContractRequest.
            if (controller.contractMode == ContractMode.EDIT) {
                request = new EditContractrequest(result);
            } else {
                request = new ContractRequest(result);

                // Only a new contract is given PENDING status; an edited contract keeps its
                // status.
                result.contractStatusId = ContractStatus.PENDING.id;
            }
            // Tracking sits in its own try, so a tracking failure cannot stop the upload at the
            // next step.
            try {
                Map<String, String> map = new HashMap<String, String>();

                UscAppAccessor.from(getContext2()).trackScreen("Contract", isChange ? "TryEditContract" : "TryNewContract", map);
            } catch (Exception e) {

            }
            new ContractUploadTask(getContext2()).executeWith(new ContractSubmitListener(controller, this), request);
        } catch (ValidationException e1) {
            showValidationError(e1);
            return;
        }
    }

    /**
     * The controller gets the first chance to handle the block. The parent's handling runs only
     * when handleBlockAction returns false.
     */
    @Override
    public void onBlockRemoved(BaseBlockFragment block, int position) {
        if (ContractController.getInstance().handleBlockAction(this, block, position) == false) {
            super.onBlockRemoved(block, position);
        }
    }

    @Override
    public boolean isEnabled() {
        return blockEnabled;
    }

    /**
     * Rules are checked in order, and the first return wins. ReadOnlyBlock and
     * ContractCreateInfoBlock are never editable, and a block found in controller.blockClasses
     * always is. For CONTRACT_A and CONTRACT_B, only the tenancy block can be locked. For
     * CONTRACT_F, property, required docs, owners, tenancy and broker blocks are locked, and buyer
     * info and buyer shares are locked depending on mode. Anything not matched is editable.
     */
    @Override
    public boolean isEditAllowed(BaseBlockFragment block) {
        ContractController controller = ContractController.getInstance();
        if (block instanceof ReadOnlyBlock) {
            return false;
        } else if (block instanceof ContractCreateInfoBlock) {
            return false;
        } else if (controller.blockClasses.contains(block)) {
            return true;
        }


        // Example: a CONTRACT_A edit whose originalContract already has tenancyContractDetails
        // returns false for TenancyBlock; without those details it returns true.
        if ((controller.contractType == ContractType.CONTRACT_A || controller.contractType == ContractType.CONTRACT_B)) {
            if (block instanceof TenancyBlock) {
                // not editable when the original contract already has tenancy details
                if (controller.originalContract != null && controller.originalContract.tenancyContractDetails != null) {
                    return false;
                }
            }
        } else if (controller.contractType == ContractType.CONTRACT_F) {
            if (block instanceof PropertyInfoBlock) {
                return false;
            } else if (block instanceof RequiredDocsBlock) {
                return false;
            } else if (block instanceof OwnersBlockFragment) {
                return false;
            } else if (block instanceof TenancyBlock) {
                return false;
            }
            // In CREATE mode, buyer blocks are locked only when pendingContract was loaded from
            // the "contract_b" extra in onCreate. For example, BuyerInfoFragment is editable
            // without a pending contract and locked with one. In any other mode both buyer blocks
            // are always locked.
            if (controller.contractMode == ContractMode.CREATE) {
                if (controller.pendingContract != null && block instanceof BuyerInfoFragment) {

                    return false;
                }
                if (controller.pendingContract != null && block instanceof BuyerShareBlockFragment) {

                    return false;
                }
            } else {
                if (block instanceof BuyerInfoFragment) {

                    return false;
                }
                if (block instanceof BuyerShareBlockFragment) {

                    return false;
                }
            }
            if (block instanceof BrokerBlock) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixed identifier returned for this screen, whatever the contract type or mode.
     */
    @Override
    public String getName() {
        return "CreateContractDetails";
    }

    /**
     * Draft saved: shows a toast and sets RESULT_OK, but unlike showContract it leaves the screen
     * open.
     */
    @Override
    public void onContractSaved(Contract contract) {
        DialogUtils.showToast(this, R.string.contract_saved_draft);
        setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * Same message layout as showContractErrors, with the draft-saving heading, but nothing is
     * tracked.
     */
    @Override
    public void onContractError(Contract contract, List<? extends ae.evdevio.usc.entity.response.Error> errors) {
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.saving_draft_failed)).append("\n");
        if (errors != null && errors.size() > 0) {
            for (ae.evdevio.usc.entity.response.Error error : errors) {
                message.append(error.getMessage()).append("\n");
            }
        }
        final String msg = message.toString();
        DialogUtils.showMessage(this, msg);
    }

    /**
     * Opens the editor for a block and sends the block's data with it. The result comes back with
     * request code 98 and is bound in onActivityResult. Nothing happens if the block or its data
     * is null. Payment-plan and buyer/seller share blocks first check that an amount from the
     * finance block is present; if not, a message is shown and the "contract_f_finance" block is
     * flashed instead.
     */
    @Override
    public void removeBlock(BaseBlockFragment block) {
        final ContractController controller = ContractController.getInstance();

        if (block != null && block.getBlockData() != null) {
            if (block instanceof PaymentPlanBlock) {
                PaymentPlanData data = (PaymentPlanData) block.getBlockData();
                // A payment plan cannot be edited until the sell price is set; the message shown
                // asks for it.
                if (data == null || data.sellPrice == null) {
                    DialogUtils.showMessage(getContext2(), AppResources.StringIds.please_enter_sellprice_for_payment_plan);
                    controller.flashBlock("contract_f_finance", this);
                    return;
                }
            }
            if (block instanceof BuyerSellerShareBlock) {
                BuyerSellerSharedData data = (BuyerSellerSharedData) block.getBlockData();
                if (data != null) {
                    if (data instanceof BuyerSellerSharedData.BrokerCommissionData) {
                        BuyerSellerSharedData.BrokerCommissionData brokerData = (BuyerSellerSharedData.BrokerCommissionData) data;
                        // Example: a PERCENT commission always needs baseAmount. An AMOUNT
                        // commission needs it only when isFromOrigin is false, so an origin fixed
                        // amount opens without a sell price.
                        if (brokerData.type == BrokerParty.CommissionType.PERCENT || brokerData.isFromOrigin == false) {
                            if (data.baseAmount == null) {
                                DialogUtils.showMessage(getContext2(), AppResources.StringIds.please_enter_sellprice);
                                controller.flashBlock("contract_f_finance", this);
                                return;
                            }
                        }

                    } else if (data instanceof BuyerSellerSharedData.DLDFeeData) {
                        if (data.baseAmount == null) {
                            DialogUtils.showMessage(getContext2(), AppResources.StringIds.please_enter_sellprice);
                            controller.flashBlock("contract_f_finance", this);
                            return;
                        }
                    }
                }
            }

            Intent intent;
            Context context = this.getContext2();
            // A block can name its own editor through ActivityClassProvider; otherwise the shared
            // ActivityClasses.blockEditor is used.
            if (block instanceof ActivityClassProvider) {
                intent = new Intent(context, ((ActivityClassProvider) block).getActivityClass());
            } else {
                intent = new Intent(context, ActivityClasses.blockEditor);
            }


            BaseBlockData data;

            // The share block is not sent its own data. It gets a new BuyingShareData whose
            // parties are the Buyer objects from the current BuyerInfoFragment. At least one buyer
            // is required; otherwise the buyers block is flashed and nothing opens.
            if (block instanceof BuyerShareBlockFragment) {
                //special case, convert...
                MultiBlockData<Buyer> buyerData = ContractController.findBlock(BuyerInfoFragment.class, this).getBuyers();

                if (buyerData == null || buyerData.getItems() == null || buyerData.getItems().size() == 0) {
                    DialogUtils.showMessage(getContext2(), AppResources.StringIds.please_add_buyers);
                    controller.flashBlock("block_buyers_info", this);
                    return;
                }

                {
                    BuyingShareData shareData = new BuyingShareData();
                    shareData.parties = new ArrayList<Party>();

                    // The same Buyer objects are added as parties; only the list is new.
                    for (Buyer buy : buyerData.getItems()) {
                        shareData.parties.add(buy);
                    }
                    data = shareData;
                }

            } else {
                data = block.getBlockData();
            }


            // onActivityResult reads the edited data back from this same "BLOCK_DATA" key.
            intent.putExtra("BLOCK_DATA", data);
            // Only the property block also gets the original contract's property data, under
            // "ORIGINAL_BLOCK_DATA", and only when an original contract with a property exists.
            if (controller.originalContract != null) {
                if (controller.originalContract.associatedProperty != null) {
                    if (block instanceof PropertyInfoBlock) {
                        intent.putExtra("ORIGINAL_BLOCK_DATA", PropertyInfoData.extractFrom(controller.originalContract));
                    }
                }

            }


            intent.putExtra("CONTRACT_TYPE", controller.contractType.id);
            intent.putExtra("mode", controller.contractMode.id);
            // The sell-procedure editor also needs the property id, property type and additional
            // data of controller.contract, so that contract and its associatedProperty must
            // already be set. The contract number is added only in EDIT mode.
            if (block instanceof SellProcedureContractBlock) {
                intent.putExtra("property_id", controller.contract.associatedProperty.dldPropertyId);
                intent.putExtra("property_type_id", controller.contract.associatedProperty.propertyTypeId);
                intent.putExtra("additional_info", controller.contract.additionalData);
                if (controller.contractMode == ContractMode.EDIT) {
                    intent.putExtra("contract", controller.contract.contractNumber);
                }
            }

            // For the finance block, the escrow list is rebuilt from a fresh buildContract(this,
            // false) before the editor opens. The EscrowData is created if missing, cleared and
            // refilled, so entries from an earlier edit do not stay behind.
            if (this instanceof ContractView & block instanceof ContractFinanceBlock) {
                ContractFFinancialInfo info = (ContractFFinancialInfo) block.getBlockData();
                if (info.escrowData == null) {
                    info.escrowData = new EscrowData();
                }
                info.escrowData.escrowables.clear();

                List<Escrowable> list = controller.buildContract(this, false).getEscrwables();

                if (list != null) {
                    info.escrowData.escrowables.addAll(list);
                }
            }
            // Request code 98 is the one onActivityResult treats as a block edit result.
            startActivityForResult(intent, 98);


            // The stack-in and stack-out transition is applied only when the context is an
            // Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(AppResources.AnimationIds.usc_stack_in, AppResources.AnimationIds.usc_stack_out);
            }
        }
    }

    /**
     * Only CONTRACT_F has a current contract: the one in the "contract_b" extra. onCreate stores
     * it as controller.pendingContract.
     */
    @Override
    public Contract getCurrentContract() {
        if (contractType == ContractType.CONTRACT_F) {
            return Contract.fromTransportData(getIntent().getStringExtra("contract_b"));
        }
        return null;
    }

    /**
     * Calls the parent's finish() directly, skipping this class's unsaved-data prompt. It is used
     * when the first picker or editor is cancelled.
     */
    @Override
    public void closeScreen() {
        super.finish();
    }

    /**
     * In offline mode, leaving an unsaved new contract asks the user to confirm. Confirming ends
     * the screen through finishActivity, and the other button runs ContinueContractAction. An
     * EDIT-mode screen or a saved contract closes at once, and with offline mode off, finish()
     * always closes at once.
     */
    @Override
    public void finish() {
        if (ActivityClasses.offlineEnabled == true) {
            final ContractController controller = ContractController.getInstance();

            if (controller.contractMode == ContractMode.EDIT || controller.contractSaved == true) {
                super.finish();
            } else {
                // The runnable calls finishActivity because calling finish() here would reach this
                // override again and reopen the dialog.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                };
                ContractController controller2 = ContractController.getInstance();
                DialogUtils.showDialog(getContext2(), AppResources.StringIds.app_name, AppResources.StringIds.contract_unsaved_data, AppResources.StringIds.confirm_exit, runnable, AppResources.StringIds.continue_contract, new ContinueContractAction(controller2));
            }
        } else {
            super.finish();
        }
    }

    /**
     * Gives the dialog's runnable a way to reach the parent's finish() past the override above. It
     * is final so subclasses cannot reroute it.
     */
    protected final void finishActivity() {
        super.finish();
    }

    @Override
    public ContractMode getContractMode() {
        return ContractController.getInstance().contractMode;
    }

    /**
     * For CONTRACT_F this is the contract in the "contract_a" extra, which onCreate copies into
     * the new contract. Other types get null.
     */
    @Override
    public Contract getOriginalContract() {

        if (contractType == ContractType.CONTRACT_F) {
            return Contract.fromTransportData(getIntent().getStringExtra("contract_a"));
        }
        return null;
    }

    /**
     * Any type can receive a contract to open under the "contract" extra. onCreate shows it
     * instead of starting the first picker or editor.
     */
    @Override
    public Contract getEditedContract() {
        if (getIntent().hasExtra("contract")) {
            return Contract.fromTransportData(getIntent().getStringExtra("contract"));
        }
        return null;
    }

    /**
     * Runs after each picker or editor closes, and it first re-enables the blocks. When a block
     * edit returns "BLOCK_DATA", the data is bound to the matching fragment and buyers and shares
     * are re-synced. Otherwise the code handles the contract A picker and closes the screen when
     * the first editor was cancelled. The parent's handler runs only on that second path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        boolean isProcessingTransaction = false;
        this.blockEnabled = true;
        ContractController controller = ContractController.getInstance();

        // For CONTRACT_B and REQ_BUY, the first result after onCreate's buyer editor finds no
        // controller.contract yet. A new one is created here and isProcessingTransaction is set,
        // which later binds buyers into it or closes the screen on cancel.
        if (controller.contractType == ContractType.CONTRACT_B || controller.contractType == ContractType.REQ_BUY) {
            if (controller.contract == null) {
                controller.contract = new Contract();
                if (controller.draftContract != null) {


                    // A contract number from the draft in the "request" extra is kept for the new
                    // contract.
                    controller.contract.contractNumber = controller.draftContract.contractNumber;

                }
                Calendar cal = Calendar.getInstance();

                // The start date is today with the hour field set to 0, the minute to 0 and the
                // second to 1.
                cal.set(Calendar.HOUR, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 1);


                controller.contract.startDate = DateTime.from(cal.getTime());

                // The expiry is two calendar months after the start. When the target month is
                // shorter, Calendar moves the day back to that month's last day.
                cal.add(Calendar.MONTH, 2);

                controller.contract.expiryDate = DateTime.from(cal.getTime());

                // The type id is CONTRACT_B even when this screen's type is REQ_BUY.
                controller.contract.contractTypeId = ContractType.CONTRACT_B.id;
                isProcessingTransaction = true;
            }
        }

        if (requestCode == 98 && data != null && data.hasExtra("BLOCK_DATA")) {
            // New block data marks the contract unsaved again, so the offline finish() prompts. It
            // also clears requiresCheck, so a later cancel in CONTRACT_F no longer closes the
            // screen.
            controller.contractSaved = false;
            controller.requiresCheck = false;


            BaseBlockData blockData = (BaseBlockData) data.getSerializableExtra("BLOCK_DATA");
            if (blockData != null) {
                List<Fragment> fragments = FragmentUtils.getActiveFragments(getSupportFragmentManager());

                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseBlockFragment) {
                        BaseBlockFragment bb = (BaseBlockFragment) fragment;
                        // Every active fragment whose class equals the data's fragment class for
                        // this contract type is bound.
                        if (bb.getClass().equals(blockData.getDataFragmentClass(controller.contractType))) {


                            bb.bindData(blockData);
                            // Returned buyers are also saved into a just-created contract during
                            // the first run. They then replace the parties of the share block, so
                            // shares follow buyers. For example, two buyers returned leave exactly
                            // those two parties in the share data, whatever was there before.
                            if (fragment instanceof BuyerInfoFragment) {
                                MultiBlockData<Buyer> buyerData = (MultiBlockData<Buyer>) blockData;
                                BuyingShareData dp = null;
                                if (isProcessingTransaction) {
                                    ((BuyerInfoFragment) fragment).saveContract(controller.contract);
                                }
                                BuyerShareBlockFragment buyerShare = ContractController.findBlock(BuyerShareBlockFragment.class, this);
                                if (buyerShare != null) {

                                    dp = buyerShare.getBuyingShareData();
                                    if (dp == null) {
                                        dp = new BuyingShareData();
                                    }
                                    dp.parties.clear();

                                    if (buyerData != null && buyerData.getItems() != null && buyerData.getItems().size() > 0) {
                                        for (Buyer buyer : buyerData.getItems()) {
                                            dp.parties.add(buyer);
                                        }
                                    }
                                    buyerShare.populateBuyerShares(dp);
                                }
                            }


                            // A new sell price and down payment from the finance block are sent in
                            // a local ACTION_SELL_PRICE_UPDATED broadcast, with the contract
                            // number and mode. This reads controller.contract, so it must be set.
                            if (fragment instanceof ContractFinanceBlock && blockData instanceof ContractFFinancialInfo) {
                                ContractFFinancialInfo financialInfo = (ContractFFinancialInfo) blockData;

                                Money sellPriceMoney = financialInfo.getSellPrice();
                                Money downPayment = financialInfo.downPayment;
                                Intent intent = new Intent("ACTION_SELL_PRICE_UPDATED");
                                intent.putExtra("contract", controller.contract.contractNumber);
                                intent.putExtra("sell_price", sellPriceMoney);
                                intent.putExtra("down_payment", downPayment);
                                intent.putExtra("mode", controller.contractMode.id);
                                LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(intent);

                            }
                            // The reverse sync: edited shares rebuild the buyer list, and every
                            // active BuyerInfoFragment is bound to it.
                            if (fragment instanceof BuyerShareBlockFragment) {

                                if (blockData instanceof BuyingShareData) {

                                    BuyingShareData bd = (BuyingShareData) blockData;

                                    BuyerInfo buyerData = new BuyerInfo();

                                    for (Party party : bd.parties) {
                                        // Each party is copied into a new Buyer by parsing its
                                        // string form as JSON, so the buyer block does not share
                                        // objects with the share data.
                                        buyerData.addItem(JsonUtils.<Buyer>fromJson(party.toString(), Buyer.class));
                                    }

                                    for (Fragment frag : FragmentUtils.getActiveFragments(getSupportFragmentManager())) {
                                        if (frag instanceof BuyerInfoFragment) {
                                            ((BuyerInfoFragment) frag).bindData(buyerData);
                                        }
                                    }

                                }
                            }


                        }
                    }
                }


                // The contract created above is pushed to the blocks with a deferred broadcast,
                // after its buyers have been saved into it.
                if (isProcessingTransaction) {
                    setContractReadOnly(controller.contract, false);
                }
            }
        } else {
            if (controller.contractType == ContractType.CONTRACT_A) {
                // new contract a , means we have new/edit for CONTRACT_A
                if (requestCode == 52 || requestCode == 97) {

                    // if contract was selected,
                    if (data != null && data.hasExtra("contract")) {
                        Contract result = Contract.fromTransportData(data.getStringExtra("contract"));
                        if (result != null) {
                            controller.contract = result;

                            // The original is a JSON copy taken before the draft number is
                            // applied. Later edits to controller.contract therefore leave it
                            // unchanged, and it keeps the picked contract's number.
                            controller.originalContract = JsonUtils.fromJson(controller.contract.toString(), Contract.class);


                            if (controller.draftContract != null) {

                                controller.contract.contractNumber = controller.draftContract.contractNumber;

                            }
                            PropertyInfoData.extractFrom(result);
                            setContractReadOnly(controller.contract, false);

                        }
                    } else if (requestCode == 52 && (data == null || data.hasExtra("contract") == false)) {
                        this.closeScreen();
                    }
                }
            } else {
                if (controller.contractType == ContractType.CONTRACT_B || controller.contractType == ContractType.REQ_BUY) {
                    if (isProcessingTransaction) {
                        // When the first buyer editor of CONTRACT_B or REQ_BUY returns no block
                        // data, the screen closes, since no contract can be built without buyers.
                        if (requestCode == 98 && (data == null || data.hasExtra("BLOCK_DATA") == false)) {
                            this.closeScreen();
                        }
                    }
                } else if (controller.contractType == ContractType.CONTRACT_F) {
                    // requiresCheck is set only when onCreate opens the first CONTRACT_F buyer
                    // editor. The first result consumes it, so only a cancel of that first editor
                    // closes the screen.
                    if (controller.requiresCheck) {
                        controller.requiresCheck = false;
                        if (requestCode == 98 && (data == null || data.hasExtra("BLOCK_DATA") == false)) {
                            this.closeScreen();
                        }
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Copies the logged-in broker's number, Arabic and English names, email and mobile into the
     * party, and leaves the party untouched when no profile is loaded. In offline mode the mobile
     * number is replaced by the first entry of ActivityClasses.pendingMessages when that list is
     * not empty.
     */
    private static void fillBrokerFromUser(BrokerParty buyerBroker) {
        App.areaLookups();
        UserProfile profile = UserSessionManager.getInstance().loadUser();
        if (profile != null) {
            buyerBroker.setBrn(profile.getBrokerNumber() + "");
            buyerBroker.setFullNameAr(profile.getBrokerNameAr());
            buyerBroker.setFullNameEn(profile.getBrokerNameEn());
            buyerBroker.setEmail(profile.getEmail());
            buyerBroker.setMobileNumber(profile.getMobile());
            if (ActivityClasses.offlineEnabled) {
                if (ActivityClasses.pendingMessages.size() > 0) {
                    buyerBroker.setMobileNumber(ActivityClasses.pendingMessages.get(0));
                }
            }
        }
    }

    /**
     * A null commission leaves the broker unchanged. Otherwise exactly one of amount and percent
     * is set and the other is cleared. For example, isPercent with CommissionPercent "2.5" gives
     * type PERCENT, percent 2.5 and amount null.
     */
    private static void applyCommission(Commission commission, BrokerParty buyerBroker) {
        if (commission == null) {
            return;
        }
        if (commission.isPercent) {
            buyerBroker.setCommissionTypeId(BrokerParty.CommissionType.PERCENT.id);
            buyerBroker.setCommissionAmount(null);
            buyerBroker.setCommissionPercent(NumberUtils.parseFloatOrNull(commission.CommissionPercent));
        } else {
            buyerBroker.setCommissionTypeId(BrokerParty.CommissionType.AMOUNT.id);
            buyerBroker.setCommissionAmount(commission.CommissionAmount);
            buyerBroker.setCommissionPercent(null);
        }
    }

    /**
     * Resets the shared controller and records the type, then sets up the contract only on a fresh
     * start. A supplied contract is shown directly. Otherwise CONTRACT_A opens the certificate
     * picker, CONTRACT_B and REQ_BUY open the buyer editor, and CONTRACT_F builds a contract from
     * contracts A and B. Title, extra action, save button and document folder are set up each
     * time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Resetting first means no contract, mode or flag from an earlier contract screen
        // survives. This also happens when the activity is recreated, even though the branch below
        // is then skipped.
        ContractController.getInstance().reset();
        ContractController.getInstance().contractType = contractType;
        if (savedInstanceState == null) {
            ContractController controller = ContractController.getInstance();
            ContractType contractType = getContractType();
            Contract contract = getEditedContract();
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("mode")) {
                    // The mode changes only when the intent carries "mode"; the CREATE id is just
                    // the fallback for getIntExtra.
                    controller.contractMode = ContractMode.fromId(intent.getIntExtra("mode", ContractMode.CREATE.id));

                }
                if (intent.hasExtra("request")) {
                    controller.draftContract = Contract.fromTransportData(intent.getStringExtra("request"));

                }
            }
            this.blockEnabled = true;

            // In EDIT mode the supplied contract is broadcast as it is. In other modes it is
            // fetched again from the server when it has a number.
            if (contract != null) {
                if (controller.contractMode == ContractMode.EDIT) {
                    setContractReadOnly(contract, false);
                } else {
                    setContractReadOnly(contract, true);
                }
                this.blockEnabled = true;
            } else {
                // if current contract type is contract a,
                if (contractType == ContractType.CONTRACT_A) {
                    // The picker result arrives with code 52. PARTY_TYPE is passed on, or -1 when
                    // the intent lacks it, and the blocks stay disabled until the result.
                    Intent intent2 = new Intent(getContext2(), ActivityClasses.propertyCertificatePicker);
                    if (intent != null) {
                        intent2.putExtra("PARTY_TYPE", intent.getIntExtra("PARTY_TYPE", -1));
                    }
                    startActivityForResult(intent2, 52);
                    this.blockEnabled = false;
                } else if (contractType == ContractType.CONTRACT_B || contractType == ContractType.REQ_BUY) {
                    // An empty BuyerInfo with "first_shot" is opened under code 98. Its result
                    // creates the contract in onActivityResult.
                    Intent intent2 = new Intent(getContext2(), ActivityClasses.blockEditor);
                    intent2.putExtra("CONTRACT_TYPE", contractType.id);
                    intent2.putExtra("BLOCK_DATA", new BuyerInfo());
                    intent2.putExtra("first_shot", true);
                    if (intent != null && intent.hasExtra("PARTY_TYPE")) {
                        intent2.putExtra("PARTY_TYPE", intent.getIntExtra("PARTY_TYPE", -1));
                    }
                    startActivityForResult(intent2, 98);

                    this.blockEnabled = false;
                } else if (contractType == ContractType.CONTRACT_F) {
                    Contract result = getOriginalContract();
                    if (result != null) {
                        // Contract F starts as a JSON copy of contract A. Its identity, number,
                        // status, dates and notes are reset, and it links back through contractAId
                        // and contractANumber, with A's notes moved to notesA.
                        Contract newContract = JsonUtils.fromJson(JsonUtils.toJson(result), Contract.class);
                        newContract.identity = null;
                        newContract.contractAId = result.identity;
                        newContract.contractTypeId = contractType.id;
                        newContract.type = null;
                        newContract.contractNumber = null;
                        newContract.contractStatusId = ContractStatus.PENDING.id;
                        newContract.startDate = null;
                        newContract.expiryDate = null;
                        newContract.notes = null;
                        newContract.notesA = result.notes;
                        newContract.notesB = null;
                        newContract.contractANumber = result.contractNumber;
                        // Only the service charge, paid amount, completion date and balance are
                        // carried over from A's financial details; every other financial field
                        // starts new.
                        FinancialInfo financial = new FinancialInfo();
                        FinancialInfo oldFinancial;
                        if ((oldFinancial = result.getFinancialDetail()) != null) {
                            financial.serviceCharge = oldFinancial.serviceCharge;
                            financial.setPaidAmount(oldFinancial.getPaidAmount());
                            financial.completionDate = oldFinancial.completionDate;
                            financial.setBalanceAmount(oldFinancial.getBalanceAmount());
                        }
                        newContract.setFinancialDetail(financial);

                        if (newContract.associatedParties == null) {
                            newContract.associatedParties = new ArrayList<Party>();
                        }


                        // On each copied party, documents without a document id are dropped, and
                        // the rest are tagged with CONTRACT_A as their source.
                        for (Party party : newContract.associatedParties) {
                            // handle party docs


                            if (party.associatedDocuments != null) {
                                List<RTDocument> docs = party.associatedDocuments;
                                party.associatedDocuments = new ArrayList<RTDocument>();
                                for (RTDocument doc : docs) {

                                    if (doc.getDocumentId() != null) {
                                        doc.setDocumentSource(ContractType.CONTRACT_A.id);
                                        party.associatedDocuments.add(doc);
                                    }

                                }
                            }
                        }

                        newContract.associatedSellerSigningParties = result.associatedSellerSigningParties;


                        // Contract-level documents without an id are dropped. Each kept entry gets
                        // id -1, and one with files is tagged CONTRACT_A, with each file's
                        // identity cleared.
                        if (newContract.associatedDocuments != null) {
                            List<RTDocument> list = newContract.associatedDocuments;
                            newContract.associatedDocuments = new ArrayList<RTDocument>();
                            for (RTDocument update : list) {
                                if (update.getDocumentId() == null) {
                                    continue;
                                }
                                update.setDocumentId(-1l);
                                if (update.documents != null && update.documents.size() > 0) {
                                    update.setDocumentSource(ContractType.CONTRACT_A.id);
                                    for (Document doc : update.documents) {
                                        doc.documentSourceId = ContractType.CONTRACT_A.id;
                                        doc.identity = null;
                                    }
                                }
                                newContract.associatedDocuments.add(update);
                            }
                        }


                        controller.pendingContract = getCurrentContract();
                        // Without a contract B, the buyer broker is a JSON copy of A's first
                        // seller broker with its commission cleared, so A must have at least one
                        // seller broker. The buyer editor then opens with requiresCheck set, so
                        // cancelling it closes the screen.
                        if (controller.pendingContract == null) {
                            newContract.associatedBuyerBrokers = new ArrayList<BrokerParty>();
                            BrokerParty party = JsonUtils.fromJson(result.associatedSellerBrokers.get(0).toString(), BrokerParty.class);
                            party.setCommissionTypeId(-1);
                            party.setCommissionAmount(null);
                            party.setCommissionPercent(null);


                            newContract.associatedBuyerBrokers.add(party);

                            Intent intent2 = new Intent(getContext2(), ActivityClasses.blockEditor);
                            intent2.putExtra("CONTRACT_TYPE", contractType.id);
                            intent2.putExtra("BLOCK_DATA", new BuyerInfo());
                            intent2.putExtra("first_shot", true);
                            controller.requiresCheck = true;
                            if (intent != null && intent.hasExtra("PARTY_TYPE")) {
                                intent2.putExtra("PARTY_TYPE", intent.getIntExtra("PARTY_TYPE", -1));
                            }
                            startActivityForResult(intent2, 98);
                            this.blockEnabled = false;


                        } else {

                            // With a contract B, its notes, id and number are linked, and its
                            // buyer brokers and signing parties are taken as they are.
                            newContract.notesB = controller.pendingContract.notes;
                            newContract.contractBId = controller.pendingContract.identity;
                            newContract.contractBNumber = controller.pendingContract.contractNumber;

                            List<Party> includedParties = new ArrayList<Party>();
                            if (controller.pendingContract.associatedParties != null) {
                                for (Party party : controller.pendingContract.associatedParties) {
                                    // Each of B's parties is copied through JSON, keeps only
                                    // documents that have an id, and is tagged CONTRACT_B; it is
                                    // then appended after A's parties.
                                    Party newParty = JsonUtils.fromJson(party.toString(), Party.class);
                                    List<RTDocument> docs = newParty.associatedDocuments;
                                    newParty.associatedDocuments = new ArrayList<RTDocument>();
                                    if (docs != null) {

                                        for (RTDocument doc : docs) {
                                            if (doc.getDocumentId() != null) {

                                                doc.setDocumentSource(ContractType.CONTRACT_B.id);
                                                newParty.associatedDocuments.add(doc);
                                            }
                                        }
                                    }
                                    includedParties.add(newParty);
                                }
                            }


                            newContract.associatedParties.addAll(includedParties);

                            newContract.associatedBuyerBrokers = controller.pendingContract.associatedBuyerBrokers;
                            newContract.associatedBuyerSigningParties = controller.pendingContract.associatedBuyerSigningParties;
                            if (controller.pendingContract.associatedDocuments != null && controller.pendingContract.associatedDocuments.size() > 0) {
                                // get the documents and add them up

                                if (newContract.associatedDocuments == null) {
                                    newContract.associatedDocuments = new ArrayList<RTDocument>();
                                }
                                // Each of B's documents with an id gets id -1, and files are
                                // tagged CONTRACT_B with identities cleared. If an existing entry
                                // has the same document id and source id, its file list takes in
                                // the new files and the document is not appended; otherwise it is
                                // appended. Every kept entry's id is -1 by now, so in practice the
                                // match turns on the source id.
                                for (RTDocument doc : controller.pendingContract.associatedDocuments) {
                                    if (doc.getDocumentId() != null) {
                                        doc.setDocumentId(-1l);
                                        if (doc.documents != null && doc.documents.size() > 0) {
                                            doc.setDocumentSource(ContractType.CONTRACT_B.id);
                                            for (Document document : doc.documents) {
                                                document.documentSourceId = ContractType.CONTRACT_B.id;
                                                document.identity = null;
                                            }
                                        }
                                        boolean isMerged = false;
                                        if (newContract.associatedDocuments != null) {
                                            for (RTDocument rtdoc : newContract.associatedDocuments) {


                                                if (rtdoc.getDocumentId().equals(doc.getDocumentId()) && rtdoc.getDocumentSourceId() == doc.getDocumentSourceId()) {
                                                    // merge
                                                    if (rtdoc.documents == null) {
                                                        rtdoc.documents = new ArrayList<Document>();
                                                    }
                                                    if (doc.documents != null) {
                                                        rtdoc.documents.addAll(doc.documents);
                                                    }
                                                    isMerged = true;
                                                }
                                            }
                                            if (isMerged) {
                                                continue;
                                            }
                                        } else {
                                            newContract.associatedDocuments = new ArrayList<RTDocument>();
                                        }


                                        newContract.associatedDocuments.add(doc);
                                    }
                                }
                            }

                        }
                        // The built contract F is kept as previousContract, and whenever that is
                        // set it is pushed to the blocks with a deferred broadcast.
                        controller.previousContract = newContract;
                    }
                    if (controller.previousContract != null) {
                        setContractReadOnly(controller.previousContract, false);
                    }
                }
            }
        }

        // The title is chosen from both the contract type and the mode the controller ended up in.
        setTitle(this.contractType.getNewTitleResId(ContractController.getInstance().contractMode));

        ImageView extraAction = (ImageView) findTypedView(R.id.extra_action);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, the tint list is removed so the action icon shows the
            // drawable's own colours.
            extraAction.setImageTintList(null);
        }
        // The manual save action is added only in offline mode and only when this object is not a
        // ContractLoadView. It builds the contract and uploads it with ContractSaveListener. A
        // validation failure is only printed and shows no dialog.
        if (this instanceof ContractLoadView == false) {
            if (ActivityClasses.offlineEnabled == true) {
                setActionClickListener(R.drawable.ic_block_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ContractController controller = ContractController.getInstance();
                        ContractView contractView = NewContractActivity.this;

                        try {
                            Contract contract = controller.buildContract(contractView, false);

                            ContractRequest request = new ContractRequest(contract);


                            new ContractUploadTask(contractView.getContext2()).executeWith(new ContractSaveListener(controller, contractView), request);
                        } catch (ValidationException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Empties the documents directory on every creation of this screen, recreation included.
        FileOpener.clearDirectory(App.areaLookups().getDocsDirectory());
    }

    @Override
    public void onDestroy() {
        // Resetting on destroy clears the shared controller when the screen goes, including
        // destruction for recreation, which onCreate then follows with another reset.
        ContractController.getInstance().reset();
        super.onDestroy();
    }
}
