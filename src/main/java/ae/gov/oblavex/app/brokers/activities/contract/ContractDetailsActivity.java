/*
 * Shows one contract read-only as a list of block fragments and runs the actions the viewer picks:
 * cancel, extend, edit, download the PDF or create a type-F contract. refreshBlocks decodes the
 * contract from the "contract" extra. It then either fetches a fresh copy with ContractInfoTask
 * or, when there is no broker info, rebroadcasts the decoded copy; both paths send
 * ACTION_CONTRACT_UPDATED. A logged-in user with no party_id extra is treated as the broker
 * (isEditable); otherwise party_id names the viewing party. That choice sets the roles in
 * requests, the ids sent for downloads and the blocks shown for type F. Action outcomes come back
 * through the ContractEditView callbacks, and child screens started with request codes 64 and 68
 * close this one when they return RESULT_OK.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.DrawableUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.controllers.StatusIconProvider;
import ae.evdevio.usc.controllers.ContractAValidationListener;
import ae.evdevio.usc.controllers.ContractDownloadListener;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractAValidationResult;
import ae.evdevio.usc.entity.ContractFRelationMode;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractPDF;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.ContractUserRole;
import ae.evdevio.usc.entity.UserRoleType;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.request.ContractAValidateRequest;
import ae.evdevio.usc.entity.request.ContractActionRequest;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.request.DownloadContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.fragment.ExtendContractFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.BuyerShareBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractActionsBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractStatusBlock;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;
import ae.evdevio.usc.task.ContractValidateTask;
import ae.evdevio.usc.task.DownloadContractTask;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContractDetailsActivity extends ContractTypeActivity implements ContractEditView, StatusIconProvider, ExtendContractFragment.ExtensionPeriodListener {

    /**
     * Null until refreshBlocks decodes the intent extra; a successful info fetch then replaces it
     * with the server copy.
     */
    Contract contract;
    /**
     * Read from the "no_actions" extra in onCreate; when true, filterBlockClasses does not append
     * the actions block.
     */
    private boolean noActions;
    /**
     * Set to CANCEL or EXTEND when such an action starts, and read by setContract and
     * showContractErrors to name the analytics event. If it is still null there, the lookup throws
     * and the surrounding catch drops the event.
     */
    private TrackingAction trackingAction;

    /**
     * Looks up the contract's broker party by the logged-in user's broker number, converted to a
     * string, and returns that party's entity id. It returns "" when there is no contract, no
     * login or no matching party.
     */
    private String getBrokerEntityId() {
        if (contract != null && App.areaLookups().isLoggedIn()) {
            App.areaLookups();
            BrokerParty brokerParty = contract.getBrokerParty(UserSessionManager.getInstance().loadUser().getBrokerNumber() + "");
            if (brokerParty != null) {
                return brokerParty.entityId;
            }
        }
        return "";
    }

    /**
     * Results of the submitted action arrive later through setContract or showContractErrors; a
     * null contract makes this a no-op.
     */
    private void cancelContract() {
        if (contract != null) {
            ContractActionRequest request = ContractActionRequest.forAction("cancel_contract")
                    .withContractNumber(contract.contractNumber);
            String partyId = getIntent().getStringExtra("party_id");
            // A blank party id with a logged-in user means the broker is cancelling, so the
            // request carries the broker role and the broker's entity id.
            if (TextUtils2.isBlank(partyId, false) && App.areaLookups().isLoggedIn()) {
                request.withRole(ContractUserRole.BROKER.id).withBrokerId(getBrokerEntityId());
            } else {
                // A party viewer's role depends on the contract type: OWNER for type A, BUYER for
                // type B, and for any other type the role of the associated party whose entityId
                // equals party_id, ignoring case. If no party matches, no role is set, but the
                // party id is still attached.
                if (contract.getContractType() == ContractType.CONTRACT_A) {
                    request.withRole(ContractUserRole.OWNER.id);
                } else if (contract.getContractType() != ContractType.CONTRACT_B) {
                    // the role comes from the party matching the given party id, if any
                    for (Party party : contract.associatedParties) {
                        if (party.entityId.equalsIgnoreCase(partyId)) {
                            request.withRole(ContractUserRole.fromPartyRole(party.getPartyRole()).id);
                            break;
                        }
                    }
                } else {
                    request.withRole(ContractUserRole.BUYER.id);
                }
                request.withPartyId(partyId);
            }
            ContractController.getInstance().reset();
            ContractController.getInstance().submitAction(this, request);
            // Set after submitting, so a later success or failure callback is logged under the
            // cancel event names.
            trackingAction = TrackingAction.CANCEL;
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                App.areaLookups().trackScreen("Contract", "TryCancelContract", values);
            }catch (Exception e){}
        }
    }

    /**
     * Holds the PDF while the storage permission request with code 103 is pending;
     * onRequestPermissionsResult downloads it and clears it once the permission is granted.
     */
    private ContractPDF pendingPdf;

    /**
     * Hands the PDF's download URL to the app's file downloader, with "contracts" as the target
     * folder name.
     */
    private void downloadPdf(ContractPDF contractPDF) {
        App app = App.areaLookups();
        app.downloadFile(this, contractPDF.DownloadUrl, null, "contracts", true);
    }

    /**
     * For type F, the broker relation is cleared and rebuilt on every call: with no arguments for
     * a broker viewer, or from party_id for a party viewer. Other types are returned unchanged,
     * and the result is null before the contract is loaded.
     */
    @Override
    public final Contract getContract() {
        if (contract != null && contract.getContractType() == ContractType.CONTRACT_F) {
            contract.setContractFRelation(ContractFRelationMode.NOT_SET);
            if (isEditable()){
                contract.buildBrokerRelation();
            }else {
                String party = getIntent().getStringExtra("party_id");
                contract.setContractFRelation(ContractFRelationMode.NOT_SET);
                contract.buildBrokerRelation(party, false);
            }

        }
        return contract;
    }

    @Override
    public final Drawable getStatusIcon(Party.CAStatus caStatus) {
        if (contract != null) {
            int iconId;
            if (contract.getStatus() == ContractStatus.PENDING || contract.getStatus() == ContractStatus.REJECTED || contract.getStatus() == ContractStatus.ACTIVE) {
                if (caStatus == Party.CAStatus.ACCEPTED) {
                    iconId = R.drawable.stamp_accepted;
                } else if (caStatus == Party.CAStatus.REJECTED) {
                    iconId = R.drawable.stamp_rejected;
                } else {
                    return null;
                }
            } else if (contract.getStatus() == ContractStatus.PENDING_CANCEL) {
                if (caStatus == Party.CAStatus.ACCEPTED) {
                    iconId = R.drawable.stamp_cancel_rejected;
                } else if (caStatus == Party.CAStatus.REJECTED) {
                    iconId = R.drawable.stamp_cancel_accepted;
                } else {
                    return null;
                }
            } else {
                return null;
            }
            return DrawableUtils.getDrawable(this, iconId);
        }
        return null;
    }

    @Override
    public final List<Class<? extends BaseBlockFragment>> filterBlockClasses(List<Class<? extends BaseBlockFragment>> blocks) {
        List<Class<? extends BaseBlockFragment>> result = super.filterBlockClasses(blocks);
        if (result != null && result.size() > 0) {
            if (result.get(0) != ContractStatusBlock.class) {
                result.add(0, ContractStatusBlock.class);
            }

            if (!noActions && result.get(result.size() - 1) != ContractActionsBlock.class) {
                result.add(ContractActionsBlock.class);
            }

            if (getContractType() == ContractType.CONTRACT_F) {
                // The relation mode is cleared and then read back; for a party viewer it is first
                // rebuilt from party_id, so the mode reflects that party.
                contract.setContractFRelation(ContractFRelationMode.NOT_SET);
                ContractFRelationMode mode = ContractFRelationMode.NONE;
                boolean hideInfoBlock = false;
                boolean hideAgentBlock = false;
                // The owner broker block starts hidden, and each branch below decides whether to
                // show it.
                boolean hideOwnerBroker = true;
                boolean hideBuyBroker = false;
                if (!isEditable()){
                    String party = getIntent().getStringExtra("party_id");
                    contract.buildBrokerRelation(party, false);
                }
                mode = contract.getContractFRelation();
                // decide which broker blocks to hide from the viewer's relation to the contract
                if (contract.getStatus() == ContractStatus.PENDING) {
                    try {
                        // For a party viewer, seller-side broker A or the seller sees the owner
                        // broker block but not the buyer blocks. Any other mode keeps the owner
                        // broker block hidden.
                        if (!isEditable()) {
                            if (mode == ContractFRelationMode.BRK_A || mode == ContractFRelationMode.SELLER) {
                                hideAgentBlock = true;
                                hideOwnerBroker = false;
                            }
                        } else {
                            // For a broker viewer, the same BRN on the first buyer broker and the
                            // first seller broker means one broker holds both sides, so the owner
                            // broker block is shown. A missing or empty broker list throws here,
                            // and the catch below then shows the owner broker block.
                            String brkB = contract.associatedBuyerBrokers.get(0).getBrn();
                            if (contract.associatedSellerBrokers.get(0).getBrn().equals(brkB)) {
                                hideOwnerBroker = false;
                                hideInfoBlock = true;
                                hideBuyBroker = true;
                            } else {
                                hideInfoBlock = mode == ContractFRelationMode.BRK_A;
                                hideBuyBroker = mode == ContractFRelationMode.BRK_B;
                                if (mode == ContractFRelationMode.BRK_A || mode == ContractFRelationMode.SELLER) {
                                    hideAgentBlock = true;
                                    hideOwnerBroker = false;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        hideOwnerBroker = false;
                    }

                } else {
                    try {
                        if (isEditable()) {
                            // The placeholders differ from each other, so when both lists are
                            // empty the test takes the mode branch. When only one list has an
                            // entry, the BRN is compared against the other placeholder. For
                            // example, seller "123" with no buyer broker compares "123" with
                            // "brkB" and also takes the mode branch.
                            String brkA = "brkA";
                            String brkB = "brkB";
                            if (contract != null && contract.associatedBuyerBrokers != null && contract.associatedBuyerBrokers.size() > 0){
                                brkB = contract.associatedBuyerBrokers.get(0).getBrn();
                            }
                            if (contract != null && contract.associatedSellerBrokers != null && contract.associatedSellerBrokers.size() > 0){
                                brkA = contract.associatedSellerBrokers.get(0).getBrn();
                            }
                            if (brkA.equals(brkB)) {
                                hideInfoBlock = true;
                            } else {
                                hideInfoBlock = mode == ContractFRelationMode.BRK_A;
                                if (mode != ContractFRelationMode.BRK_B) {
                                    hideOwnerBroker = false;
                                }
                            }

                        } else {
                            hideOwnerBroker = false;
                        }
                        // The buy-broker flag mirrors the owner flag here; that value is replaced
                        // on the next line after the try.
                        hideBuyBroker = hideOwnerBroker;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Contracts that are not pending always keep the owner broker block, whatever
                    // the branch above decided.
                    hideOwnerBroker = false;
                }
                // Only two flags lead to removal: the owners block is dropped when hideOwnerBroker
                // is set, and the buyer info and buyer share blocks when hideAgentBlock is set. A
                // class can match at most one of the two tests, so remove is called at most once
                // per step, as Iterator requires.
                if (hideInfoBlock || hideAgentBlock || hideOwnerBroker || hideBuyBroker) {
                    Iterator<Class<? extends BaseBlockFragment>> iter = blocks.iterator();

                    while (iter.hasNext()) {
                        Class<? extends BaseBlockFragment> aBlock = iter.next();
                        if (aBlock == OwnersBlockFragment.class && hideOwnerBroker) {
                            iter.remove();
                        }
                        if ((aBlock == BuyerInfoFragment.class || aBlock == BuyerShareBlockFragment.class) && hideAgentBlock) {
                            iter.remove();
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final void setContract(Contract contract) {
        ContractController.getInstance().contractSaved = true;


        Intent intent = new Intent(this, SubmitResultActivity.class);
        intent.putExtra("BLOCK_DATA", Contract.toTransportData(contract));
        startActivity(intent);

        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        try {
            Map<String, String> values = new HashMap<>();
            values.put("contract_number", this.contract.contractNumber);
            values.put("new_contract_number", contract.contractNumber);
            App.areaLookups().trackScreen("Contract", trackingAction.success, values);
        }catch (Exception e){}
    }

    @Override
    public final void showContractErrors(Contract contract, List<? extends Error> errors) {
        StringBuilder errorMeesages = new StringBuilder();
        errorMeesages.append(getString(R.string.process_failed)).append("\n");

        for (Error error : errors) {
            errorMeesages.append(error.getMessage()).append("\n");
        }

        String message = errorMeesages.toString();
        DialogUtils.showMessage(this, message);
        try {
            Map<String, String> values = new HashMap<>();
            values.put("contract_number", this.contract.contractNumber);
            values.put("error", message);
            App.areaLookups().trackScreen("Contract", trackingAction.fail, values);
        }catch (Exception e){}


    }

    @Override
    public final void showValidationResult(final ContractAValidationResult validationResult) {
        try {
            Map<String, String> values = new HashMap<>();
            values.put("contract_number", this.contract.contractNumber);
            App.areaLookups().trackScreen("Contract", "ContractAValidated", values);
        }catch (Exception e){}
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                int requestCode = 0;
                if (getContractType() == ContractType.CONTRACT_F) {
                    Contract choosenContract = JsonUtils.fromJson(contract.toString(), Contract.class);
                    choosenContract.availableProcedures = validationResult.procedures;
                    intent = new Intent(ContractDetailsActivity.this, ActivityClasses.newContract);
                    intent.putExtra("CONTRACT_TYPE", choosenContract.getCertificateType().id);
                    intent.putExtra("contract", Contract.toTransportData(choosenContract));
                    // A later put under the same "CONTRACT_TYPE" key replaces the earlier one, so
                    // the contract type id is what gets sent.
                    intent.putExtra("CONTRACT_TYPE", choosenContract.getContractType().id);
                    intent.putExtra("mode", ContractMode.EDIT.id);
                    requestCode = 68;

                } else {
                    Contract choosenContract = JsonUtils.fromJson(contract.toString(), Contract.class);
                    choosenContract.availableProcedures = validationResult.procedures;
                    // Any other type opens the type-F selection screen with the copy under
                    // "contract_a"; its RESULT_OK is handled in onActivityResult under code 64.
                    intent = new Intent(ContractDetailsActivity.this, ContractFSelectionActivity.class);
                    intent.putExtra("contract_a", Contract.toTransportData(choosenContract));
                    requestCode = 64;
                }
                startActivityForResult(intent, requestCode);
            }
        };

        DocumentController.getInstance(this).refreshDocuments(this, null, true);
        action.run();

    }

    @Override
    public final void showPdf(ContractPDF contractPDF) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
                pendingPdf = contractPDF;
                return;
            }
        }
        downloadPdf(contractPDF);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial or an empty result array leaves pendingPdf as it is, and nothing is downloaded.
        if (requestCode == 103 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingPdf != null) {
            downloadPdf(pendingPdf);
            pendingPdf = null;
        }
    }

    @Override
    public final void onBlockRemoved(BaseBlockFragment blockFragment, int actionId) {
        super.onBlockRemoved(blockFragment, actionId);

        if (actionId == R.id.action_create_contract_f) {
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                App.areaLookups().trackScreen("Contract", "TryCreateContractF", values);
            }catch (Exception e){}
            // The contract is copied by a JSON round trip before being sent to the selection
            // screen under "contract_a".
            Contract choosenContract = JsonUtils.fromJson(this.contract.toString(), Contract.class);
            Intent intent = new Intent(this, ContractFSelectionActivity.class);
            intent.putExtra("contract_a", Contract.toTransportData(choosenContract));
            startActivityForResult(intent, 64);
        } else if (actionId == R.id.action_cancel_contract) {
            // Only the Yes button runs the cancellation; No closes the dialog and does nothing.
            DialogUtils.showDialog(
                    this,
                    getString(R.string.cancel_contract),
                    getString(R.string.cancel_contract_confirmation),
                    getString(R.string.fw_yes),
                    new Runnable() {
                        @Override
                        public void run() {
                            cancelContract();
                        }
                    },
                    getString(R.string.fw_no),
                    new Runnable() {
                        @Override
                        public void run() {

                        }
                    }
            );

        } else if (actionId == R.id.action_renew_contract) {
            // The chosen period comes back through onExtensionPeriodSelected, and trackingAction
            // is set now so that the later outcome is logged as an extension.
            ExtendContractFragment fragment = new ExtendContractFragment();
            fragment.show(getSupportFragmentManager(), "extend");
            trackingAction = TrackingAction.EXTEND;
        } else if (actionId == R.id.action_edit_contract) {
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                App.areaLookups().trackScreen("Contract", "TryEditContract", values);
            }catch (Exception e){}
            // Type-F edits are validated with the server first; the listener reports back through
            // showValidationResult or showErrors, and the editor is not opened from here.
            if (getContractType() == ContractType.CONTRACT_F) {
                final ContractController controller = ContractController.getInstance();
                ContractValidateTask task = new ContractValidateTask(getContext2());
                task.executeWith(new ContractAValidationListener(controller, this), new ContractAValidateRequest(getContract().contractNumber, UscApplication.UscAppAccessor.from(getContext2()).getBrokerInfo().getBrokerName()));
                return;
            }

            Runnable action = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ContractDetailsActivity.this, ActivityClasses.newContract);
                    intent.putExtra("CONTRACT_TYPE", contract.getCertificateType().id);
                    intent.putExtra("contract", Contract.toTransportData(contract));
                    intent.putExtra("CONTRACT_TYPE", contract.getContractType().id);
                    intent.putExtra("mode", ContractMode.EDIT.id);
                    startActivityForResult(intent, 68);
                }
            };
            // Type B refreshes the documents first and opens the editor from the refresh callback;
            // other types open the editor at once with code 68.
            if (getContractType() == ContractType.CONTRACT_B) {
                DocumentController.getInstance(this).refreshDocuments(this, action, true);
            } else {
                action.run();
            }

        }
        else if (actionId == R.id.action_download_contract) {
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                App.areaLookups().trackScreen("Contract", "TryDownloadContract", values);
            }catch (Exception e){}
            final ContractController controller = ContractController.getInstance();

            // This local variable shadows the field, and getContract rebuilds the type-F relation
            // before the request is built. The last two request values are the viewer id from
            // getContractId and the role id from getContractNumber; the listener delivers the PDF
            // to showPdf.
            Contract contract = getContract();
            DownloadContractTask task = new DownloadContractTask(getContext2());
            DownloadContractRequest request = new DownloadContractRequest(contract.contractNumber, getContractId(), getContractNumber());
            task.executeWith(new ContractDownloadListener(controller, ContractDetailsActivity.this), request);
        }
    }

    @Override
    public final String getName() {
        return "ContractDetails";
    }

    @Override
    public final void showErrors(List<Error> errors) {
        if (ActivityClasses.logEnabled) {
            Contract choosenContract = JsonUtils.fromJson(contract.toString(), Contract.class);
            choosenContract.availableProcedures = new ArrayList<>();
            Intent intent = new Intent(this, ContractFSelectionActivity.class);
            intent.putExtra("contract_a", Contract.toTransportData(choosenContract));
            startActivityForResult(intent, 64);
            return;
        }
        // A null or empty list yields the "process failed" header alone; otherwise each message is
        // added on its own line. The result is logged as a ContractAValidationFail event.
        StringBuilder errorMeesages = new StringBuilder();
        errorMeesages.append(getString(R.string.process_failed));

        if (errors != null && errors.size() > 0) {
            errorMeesages.append("\n");
            for (Error error : errors) {
                errorMeesages.append(error.getMessage()).append("\n");
            }
        }

        String message = errorMeesages.toString();
        DialogUtils.showMessage(this, message);
        try {
            Map<String, String> values = new HashMap<>();
            values.put("contract_number", this.contract.contractNumber);
            values.put("error", message);
            App.areaLookups().trackScreen("Contract", "ContractAValidationFail", values);
        }catch (Exception e){}
    }

    @Override
    public final void onExtensionPeriodSelected(int period) {
        if (contract != null) {
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                values.put("Period", String.valueOf(period));
                App.areaLookups().trackScreen("Contract", "TryExtendContract", values);
            }catch (Exception e){}
            ContractActionRequest request = ContractActionRequest.forAction("extend_contract");
            request.extend(period).withRole(Party.PartyType.BROKER.id).withContractNumber(contract.contractNumber).withBrokerId(getBrokerEntityId());
            ContractController.getInstance().reset();
            ContractController.getInstance().submitAction(this, request);
        }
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

        // Broker mode means no non-blank party_id extra and a logged-in user; most identity
        // choices in this screen branch on it.
        boolean hasPartyId = !TextUtils2.isBlank(getIntent().getStringExtra("party_id"),true);
        return !hasPartyId && App.areaLookups().isLoggedIn();
    }

    @Override
    public final String getContractId() {
        if (isEditable()) {
            return App.areaLookups().getBrokerInfo().getBrokerNumber() + "";
        } else if (getIntent() != null && getIntent().hasExtra("party_id")) {
            return getIntent().getStringExtra("party_id");
        }
        return "";
    }

    @Override
    public final String getContractNumber() {
        if (isEditable()) {
            return UserRoleType.BROKER.id + "";
        } else {
            return UserRoleType.OWNER_SELLER.id + "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 64 and 68 are the ones used here for the type-F selection screen and the contract
        // editor. A RESULT_OK from either passes the result on and closes this screen; any other
        // result leaves it open. The superclass still gets every result.
        if (requestCode == 68 || requestCode == 64) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noActions = getIntent().getBooleanExtra("no_actions", false);
        // Clears the documents directory each time the screen is created.
        FileOpener.clearDirectory(App.areaLookups().getDocsDirectory());
    }

    @Override
    public final void refreshBlocks() {
        super.refreshBlocks();
        if (getIntent().hasExtra("contract")) {
            contract = Contract.fromTransportData(getIntent().getStringExtra("contract"));
            if (contract == null) {
                finish();
                return;
            }
            String title = contract.contractNumber;
            if (!TextUtils2.isBlank(title, true)) {
                setTitle(title);
            }
            // With no broker info, no fetch is made; instead the decoded contract is broadcast in
            // view mode after 300 ms.
            if (App.areaLookups().getBrokerInfo() == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent("ACTION_CONTRACT_UPDATED");
                        intent.putExtra("contract", Contract.toTransportData(contract));
                        intent.putExtra("mode", ContractMode.VIEW.id);
                        LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(intent);
                    }
                }, 300);
            } else {
                ContractInfoTask task = new ContractInfoTask(this);
                task.executeWith(
                        new BaseTask.DefaultResultListener() {
                            @Override
                            public final void onSuccess(BaseResponse responseObj, BaseTask task) {
                                ContractResponse response = (ContractResponse) responseObj;
                                Contract oldContract = contract;
                                contract = response.getResponse();
                                // A status change since the intent copy sets RESULT_OK, so the
                                // caller gets a positive result even if the user just leaves.
                                if((oldContract != null && contract != null) && oldContract.getStatus() != contract.getStatus()){
                                    setResult(RESULT_OK);
                                }
                                Intent intent = new Intent("ACTION_CONTRACT_UPDATED");
                                intent.putExtra("mode", ContractMode.VIEW.id);
                                intent.putExtra("contract", Contract.toTransportData(contract));
                                LocalBroadcastManager.getInstance(getContext2()).sendBroadcast(intent);
                            }

                            @Override
                            public final void onFailure(BaseResponse responseObj, BaseTask task) {
                                // A failed fetch shows a message, and dismissing it marks the
                                // contract as saved and closes the screen.
                                DialogUtils.showDialog(
                                        ContractDetailsActivity.this,
                                        getString(R.string.unable_to_fetch_detils),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                ContractController.getInstance().contractSaved = true;

                                                finish();
                                            }
                                        }
                                );
                            }
                        },
                        new ContractInfoRequest(contract.contractNumber, App.areaLookups().getBrokerInfo().getBrokerName(), "1")
                );

            }
            try {
                Map<String, String> values = new HashMap<>();
                values.put("contract_number", this.contract.contractNumber);
                App.areaLookups().trackScreen("Contract", "ViewDetails", values);
            }catch (Exception e){}
        } else {
            finish();
        }
    }

    /**
     * Pairs each tracked action with the analytics event names logged on success and on failure.
     */
    enum TrackingAction {
        CANCEL("Canceled", "CancelFailed"),
        EXTEND("Extended", "ExtensionFailed");
        public String success;
        public String fail;
        TrackingAction(String success, String fail) {
            this.success = success;
            this.fail = fail;
        }
    }
}
