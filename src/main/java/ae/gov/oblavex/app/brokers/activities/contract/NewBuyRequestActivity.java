/*
 * Buy-request form built on NewContractActivity, with contract type REQ_BUY. It puts a
 * buyer-broker party from the "broker" extra on the contract. The send action builds the contract
 * through ContractController and holds back a ContractSubmitTask until an OTP check passes.
 * confirmAndRun stores that task in pendingCallback and shows the OTP dialog. onOtpVerified runs
 * the task, and dismissing the dialog drops it. A loaded contract leads to SubmitResultActivity,
 * and load errors are shown as a single message.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractConfirmView;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractLoadView;
import ae.evdevio.usc.controllers.ContractSubmitTask;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.PersonBuyerType;
import ae.evdevio.usc.entity.TenancyContract;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.fragment.OtpRequestFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Broker;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NewBuyRequestActivity extends NewContractActivity
        implements ContractLoadView, ContractConfirmView, OtpRequestFragment.OtpListener {

    /**
     * The submit action that waits for OTP success. It is cleared after it runs or when the dialog
     * is dismissed, so each confirmation runs it at most once.
     */
    private Runnable pendingCallback;


    @Override
    public final void addContractBlocks(Contract c, ContractBlock... blocks) {
        // An empty BrokerParty is still added when the intent carries no "broker" extra.
        BrokerParty party = new BrokerParty();
        Broker broker = (Broker) getIntent().getSerializableExtra("broker");
        if (null != broker) {
            party.setBrn(broker.getBrokerNumber());
            party.setFullNameAr(broker.getBrokerNameAr());
            party.setFullNameEn(broker.getBrokerNameEn());
            party.setEmail(broker.getEmail());
            party.setMobileNumber(broker.getMobile());
            // When offline mode is on and there are pending messages, the first of them replaces
            // the broker's mobile number.
            if (ActivityClasses.offlineEnabled && ActivityClasses.pendingMessages.size() > 0){
                party.setMobileNumber(ActivityClasses.pendingMessages.get(0));
            }
        }
        // This replaces any existing list, so the contract ends up with exactly one buyer broker.
        c.associatedBuyerBrokers = new ArrayList<>();
        c.associatedBuyerBrokers.add(party);
    }

    @Override
    public final void onFragmentDismissed(TitleFragment titleFragment) {
        titleFragment.dismiss();
        pendingCallback = null;
    }

    @Override
    public void finish() {
        finishActivity();
    }

    @Override
    public final void confirmAndRun(Contract contract, Runnable callback) {
        this.pendingCallback = callback;
        // Picks the OTP number from the first associated party. An AUTHORITY party uses its first
        // non-blank mobile. A RESIDENT or UAE_CITIZEN person uses the first DOMEESTC contact, and
        // other person types use the first ABROAD contact. If that is blank or missing, the first
        // non-blank mobile is used; a resident with only an ABROAD contact falls through to that
        // contact. With no party at all, the mobile stays "".
        String mobile = "";
        if (null != contract && null != contract.associatedParties && contract.associatedParties.size() > 0) {
            Party party = contract.associatedParties.get(0);
            if (party.getPartyType() == Party.PartyType.AUTHORITY) {
                if (null != party.contactDetails && party.contactDetails.size() > 0) {
                    for (PartyContact pc : party.contactDetails) {
                        if (!TextUtils2.isBlank(pc.mobileNumber, false)) {
                            mobile = pc.mobileNumber;
                            break;
                        }
                    }
                }
            } else if (null != party.associatedPerson) {
                PersonBuyerType buyerType = party.associatedPerson.getPersonType();
                if (buyerType == PersonBuyerType.RESIDENT ||
                        buyerType == PersonBuyerType.UAE_CITIZEN) {
                    if (null != party.contactDetails && party.contactDetails.size() > 0) {
                        for (PartyContact pc : party.contactDetails) {
                            if (pc.getContactType() == PartyContact.ContactType.DOMEESTC) {
                                mobile = pc.mobileNumber;
                                break;
                            }
                        }
                    }
                } else if (null != party.contactDetails) {
                    for (PartyContact pc : party.contactDetails) {
                        if (pc.getContactType() == PartyContact.ContactType.ABROAD) {
                            mobile = pc.mobileNumber;
                            break;
                        }
                    }
                }
            }
            if (TextUtils2.isBlank(mobile, false)) {
                if (null != party.contactDetails) {
                    for (PartyContact pc : party.contactDetails) {
                        if (!TextUtils2.isBlank(pc.mobileNumber, false)) {
                            mobile = pc.mobileNumber;
                            break;
                        }
                    }
                }
            }
        }
        // The dialog opens even with a blank mobile. The flow goes on only through onOtpVerified.
        OtpRequestFragment.newInstance(mobile).show(getSupportFragmentManager(),
                "otp_dialog");
    }

    @Override
    public final void onOtpVerified() {
        // A stored callback may be missing, for example after the dialog was dismissed. Clearing
        // it after the run stops a second verification from submitting again.
        if (null != pendingCallback) {
            pendingCallback.run();
            pendingCallback = null;
        }
    }

    @Override
    public final void onOtpFailed() {

    }

    @Override
    public final void onBlockRemoved(BaseBlockFragment blockFragment, int which) {
        // Cancel closes the form. Send builds the contract, with the flag true, and gates
        // submission behind the OTP.
        if (which == R.id.block_action_cancel) {
            finish();
        } else if (which == R.id.block_action_send_request) {
            ContractController controller = ContractController.getInstance();
            try {
                Contract contract = controller.buildContract(this, true);
                contract.tenancyContractDetails = null;
                // Tags the contract with this application's id, read from the shared resources.
                contract.sourceAppId = getContext2().getString(AppResources.StringIds.usc_application_id);
                if (null != contract.tenancyContractDetails &&
                        contract.tenancyContractDetails.getType() == TenancyContract.TenancyContractType.NONE) {
                    contract.tenancyContractDetails = null;
                }
                confirmAndRun(contract, new ContractSubmitTask(controller, this,
                        this, contract));
            } catch (ValidationException e) {
                // A failed validation shows the error, and no OTP or submission follows.
                showValidationError(e);
            }
        }
        // The base class handles the removal after either action.
        super.onBlockRemoved(blockFragment, which);
    }

    @Override
    public final ContractType getContractType() {
        return ContractType.REQ_BUY;
    }

    @Override
    public final void onContractLoaded(Contract contract) {
        // Flags the controller's contract as saved before leaving. The result screen receives the
        // contract as "BLOCK_DATA".
        ContractController.getInstance().contractSaved = true;
        Intent intent = new Intent(this, SubmitResultActivity.class);
        intent.putExtra("BLOCK_DATA", Contract.toTransportData(contract));
        startActivity(intent);
        finish();
    }

    @Override
    public final void onContractLoadFailed(Contract contract, List<? extends Error> errors) {
        // Builds a header line followed by one line per error, each ending with a newline. Two
        // errors give "header\nA\nB\n".
        StringBuilder error = new StringBuilder();
        error.append(getString(R.string.request_creation_failed));
        error.append("\n");
        for (Error err : errors) {
            error.append(err.getMessage());
            error.append("\n");
        }
        DialogUtils.showMessage(this, error.toString());
    }
}
