/*
 * Shows a buy or sell request passed as transport data in the "contract" extra, then reloads it
 * from the server with ContractInfoTask and broadcasts the result locally as
 * ACTION_CONTRACT_UPDATED. A RequestActionsBlock is added to the blocks. Button ids passed to
 * onBlockRemoved either open the new-contract screen with request code 67, going through a
 * seller-type dialog for contract A, or reject the request by sending a REJECTED copy through
 * ContractController. A RESULT_OK from the new-contract screen is passed back to the caller and
 * closes this screen. Each step also sends a tracking event, and any error from the tracking is
 * ignored.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.ContractLoadView;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractAValidationResult;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractPDF;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.Requester;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.fragment.ContractATypeSelectionFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.RequestActionsBlock;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestDetailsActivity extends ContractTypeActivity implements ContractEditView, ContractLoadView,
        ContractATypeSelectionFragment.ContractATypeListener {
    /**
     * First set from the intent copy in refreshBlocks, then replaced by the server copy in
     * onSuccess; the action handlers read whichever is current.
     */
    Contract contract;

    @Override
    public final Contract getContract() {
        return contract;
    }

    @Override
    public final List<Class<? extends BaseBlockFragment>> filterBlockClasses(
            List<Class<? extends BaseBlockFragment>> original) {
        List<Class<? extends BaseBlockFragment>> temp = super.filterBlockClasses(original);
        // A null or empty list is returned as it is. Otherwise the actions block is appended only
        // if it is not already last, so [A, B] becomes [A, B, RequestActionsBlock] while a list
        // already ending with it stays the same. The super call returns the same list, so the
        // caller's list is changed in place and must allow adding.
        if (temp != null && temp.size() > 0) {
            if (temp.get(temp.size() - 1) != RequestActionsBlock.class) {
                temp.add(RequestActionsBlock.class);
            }
        }
        return temp;
    }

    @Override
    public final void setContract(Contract contract) {

    }

    @Override
    public final void showContractErrors(Contract contract, List<? extends ae.evdevio.usc.entity.response.Error>
            errors) {

    }

    @Override
    public final void showValidationResult(ContractAValidationResult response) {

    }

    @Override
    public final void showPdf(ContractPDF contractPDF) {

    }

    @Override
    public final void onBlockRemoved(BaseBlockFragment removedBlock, int btnId) {
        super.onBlockRemoved(removedBlock, btnId);
        if (btnId == R.id.action_create_contract) {
            Intent intent = new Intent(RequestDetailsActivity.this,
                    ActivityClasses.newContract);
            // Any exception while building or sending the tracking event is swallowed so the
            // accept flow still continues.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("contract_number", contract.contractNumber);
                App.areaLookups().trackScreen("Request", "TryAccept", params);
            } catch (Exception e) {

            }
            // A REQ_BUY request becomes CONTRACT_B and starts the new-contract screen directly;
            // any other type, such as REQ_SELL, becomes CONTRACT_A and first shows the seller-type
            // dialog.
            int contractType = ContractType.CONTRACT_A.id;
            if (contract.getContractType() == ContractType.REQ_BUY) {
                contractType = ContractType.CONTRACT_B.id;
            }
            if (contractType == ContractType.CONTRACT_A.id) {
                // Contract A needs the seller type first; the listener opens the contract screen
                ContractATypeSelectionFragment fragment = new ContractATypeSelectionFragment();
                fragment.show(getSupportFragmentManager(), "seller_type_selection");
            } else {
                intent.putExtra("CONTRACT_TYPE", contractType);
                intent.putExtra("request", Contract.toTransportData(contract));
                // Request code 67 is matched in onActivityResult to close this screen once the
                // contract is created.
                startActivityForResult(intent, 67);
            }
        } else if (btnId == R.id.action_reject_request) {
            DialogUtils.showDialog(getContext2(), R.string.reject_request, R.string.reject_req_confirm,
                    R.string.fw_yes, new Runnable() {
                        @Override
                        public final void run() {
                            // The copy is parsed as JSON from contract.toString(), so setting the
                            // rejected status changes a new object and not the displayed contract.
                            Contract copy = JsonUtils.fromJson(contract.toString(), Contract.class);
                            App.areaLookups();
                            UserProfile userProfile = UserSessionManager.getInstance().loadUser();
                            // Without a logged-in profile nothing is sent. Otherwise both user
                            // fields take the SSO account id as a string.
                            if (userProfile != null) {
                                copy.userName = userProfile.getSSOAccountId()+"";
                                copy.userId = userProfile.getSSOAccountId()+"";
                                copy.contractStatusId = ContractStatus.REJECTED.id;
                                // This activity is passed as the view; its onContractLoaded
                                // handler reports the rejection.
                                ContractController.getInstance().sendContract(RequestDetailsActivity.this, copy);
                            }

                        }
                    }, R.string.fw_dialog_cancel, new Runnable() {
                        @Override
                        public final void run() {

                        }
                    });
        }
    }

    @Override
    public final void onContractLoaded(Contract contract) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("contract_number", contract.contractNumber);
            App.areaLookups().trackScreen("Request", "Rejected", params);
        } catch (Exception e) {

        }
        // Any contract reaching this handler is reported as a rejected request, and the screen
        // closes with RESULT_OK.
        DialogUtils.showToast(RequestDetailsActivity.this, R.string.request_rejected);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onContractLoadFailed(Contract contract, List<? extends ae.evdevio.usc.entity.response.Error> errors) {
        StringBuilder messageBuilder =  new StringBuilder();
        messageBuilder.append(getString(R.string.process_failed)).append("\n");
        // errors must not be null. Each message goes on its own line after the generic failure
        // text, so two errors give three lines.
        for (ae.evdevio.usc.entity.response.Error error : errors) {
            messageBuilder.append(error.getMessage()).append("\n");
        }
        DialogUtils.showMessage(RequestDetailsActivity.this, messageBuilder.toString());
    }

    @Override
    public final String getName() {
        return "RequestDetail";
    }

    @Override
    public final void onPartyTypeSelected(Party.PartyType partyType) {
        Intent intent = new Intent(RequestDetailsActivity.this,
                ActivityClasses.newContract);
        // Finishes the contract A path started from onBlockRemoved, with the chosen party type id
        // added to the same extras used for contract B.
        intent.putExtra("CONTRACT_TYPE", ContractType.CONTRACT_A.id);
        intent.putExtra("request", Contract.toTransportData(contract));
        intent.putExtra("PARTY_TYPE", partyType.id);
        startActivityForResult(intent, 67);
    }

    @Override
    public final void showErrors(List<ae.evdevio.usc.entity.response.Error> errors) {

    }

    @Override
    public final void closeScreen() {
        finish();
    }

    @Override
    public final ContractMode getContractMode() {
        return ContractMode.VIEW;
    }

    @Override
    public final boolean isEditable() {
        // Editing is allowed only in debug mode.
        return App.areaLookups().isDebugMode();
    }

    @Override
    public final String getContractId() {
        // Empty outside debug mode; in debug mode the broker name is returned.
        String contractId = "";
        if (App.areaLookups().isDebugMode()) {
            contractId = App.areaLookups().getBrokerInfo().getBrokerName();
        }

        return contractId;
    }

    @Override
    public final String getContractNumber() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the new-contract screen counts. It is forwarded as
        // RESULT_OK and the screen finishes before the event is tracked, while super still runs
        // for every result.
        if (requestCode == 67 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            try {
                Map<String, String> params = new HashMap<>();
                params.put("contract_number", contract.contractNumber);
                App.areaLookups().trackScreen("Request", "CreatedContract", params);
            } catch (Exception e) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, a launch flagged back_to_dash_board also opens the
        // dashboard item.
        if (getIntent().getBooleanExtra("back_to_dash_board", false)) {
            App.areaLookups().onNavItemSelected(this, R.id.mnu_dashboard, null);
        }
    }

    @Override
    public final void refreshBlocks() {
        super.refreshBlocks();
        // With no contract extra, or one that cannot be parsed, the screen closes at once.
        if (getIntent().hasExtra("contract")) {
            contract = Contract.fromTransportData(getIntent().getStringExtra("contract"));
            if (contract == null) {
                finish();
                return;
            }
            // REQ_SELL gets the sell title; every other type gets the buy title.
            setTitle(contract.getContractType() == ContractType.REQ_SELL ?
                    R.string.request_for_sell : R.string.request_for_buy);
            // The lookup is keyed by the intent copy's contract number and the broker name,
            // because the server copy arrives only in onSuccess.
            new ContractInfoTask(this).executeWith(new BaseTask.DefaultResultListener() {
                @Override
                public void onSuccess(BaseResponse response, BaseTask task) {
                    ContractResponse contractResponse = (ContractResponse) response;
                    contract = contractResponse.getResponse();
                    // Sell requests without a requester fall back to the first associated party
                    if (contract.getContractType() == ContractType.REQ_SELL && contract.requester == null) {
                        Requester requester = new Requester();
                        // A missing party or contact detail is caught, so the requester may be
                        // partly or fully empty but is still set and never null.
                        try {
                            Party party = contract.associatedParties.get(0);
                            requester.name = party.getName();
                            requester.mobileNumber = party.contactDetails.get(0).mobileNumber;
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                        contract.requester = requester;
                    }
                    // Local listeners receive the refreshed contract in view mode.
                    Intent actionUpdate = new Intent("ACTION_CONTRACT_UPDATED");
                    actionUpdate.putExtra("mode", ContractMode.VIEW.id);
                    actionUpdate.putExtra("contract", Contract.toTransportData(contract));
                    LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(actionUpdate);
                }

                @Override
                public void onFailure(BaseResponse response, BaseTask task) {
                    DialogUtils.showDialog(RequestDetailsActivity.this, getString(R.string.unable_to_fetch_detils), new Runnable() {
                        @Override
                        public void run() {
                            // The flag on the shared controller is set only once the user
                            // dismisses the failure dialog, just before the screen closes.
                            ContractController.getInstance().contractSaved = true;
                            RequestDetailsActivity.this.finish();
                        }
                    });
                }
            }, new ContractInfoRequest[]{new ContractInfoRequest(contract.contractNumber,
                    App.areaLookups().getBrokerInfo().getBrokerName(), "1")});
            // Tracked right after the fetch starts, not after it ends.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("contract_number", contract.contractNumber);
                App.areaLookups().trackScreen("Request", "ViewDetails", params);
            } catch (Exception e) {

            }
        } else {
            finish();
        }
    }
}
