/*
 * Lets a broker create a buy or sell request. The submit handler validates the name and mobile
 * fields, builds a draft Contract with a Requester and one BrokerParty, and passes it to
 * ContractController.sendContract with this activity as the view. A confirmation request through
 * confirmAndRun stores a callback and opens an OTP dialog, and a verified OTP runs that callback
 * once. The load callbacks then either open SubmitResultActivity and close this screen, or show
 * the collected errors. analyticsParams is built at submit and shared by the later tracking
 * events.
 */
package ae.gov.oblavex.app.brokers.activities.contract;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.controllers.ContractConfirmView;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractLoadView;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.contract.Requester;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.fragment.OtpRequestFragment;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.activities.BrokerBaseActivity;
import ae.gov.oblavex.app.brokers.entity.Broker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRequestActivity extends BrokerBaseActivity implements ContractLoadView, ContractConfirmView, OtpRequestFragment.OtpListener, View.OnClickListener {

    /**
     * Pending action from confirmAndRun, held until the OTP is verified or the dialog is dismissed
     * and cleared in both cases, so it runs at most once.
     */
    private Runnable otpSuccessCallback;
    /**
     * Built fresh on each valid submit and reused by the OTP and result events; it is null until
     * the first valid submit, which is why each tracking call checks it.
     */
    private Map<String, String> analyticsParams;

    /**
     * Logs a cancel event with the request type and broker; any exception, such as a missing
     * broker extra, is swallowed so tracking cannot stop the screen from closing.
     */
    private void trackCancel() {
        try {
            Broker broker = (Broker) this.getIntent().getSerializableExtra("broker");
            Map<String, String> analyticsParams1 = new HashMap<>();
            analyticsParams1.put("RequestType", contractType == ContractType.REQ_BUY ? "Buy" : "Sell");
            analyticsParams1.put("broker_numebr", broker.getBrokerNameEn());
            analyticsParams1.put("broker_numebr", broker.getBrokerNumber());
            App.areaLookups().trackEvent("BrokerRequest", "CancelRequest", analyticsParams1);
        }catch (Exception e){}
    }

    private void setFieldError(boolean show, View fieldView) {
        setFieldError(show, fieldView, R.string.fw_error_msg_required);
    }

    /**
     * Passing true clears the widget's error and false shows the required-field message; views
     * that are null or are not a BaseWidget2.Listener are left untouched.
     */
    private void setFieldError(boolean show, View fieldView, int resourceId) {
        if (fieldView != null && fieldView instanceof BaseWidget2.Listener) {
            BaseWidget2.Listener widget = (BaseWidget2.Listener) fieldView;
            if (show) {
                widget.setError(null);
            } else {
                widget.setError(getString(R.string.fw_error_msg_required));
            }
        }
    }

    /**
     * Returns true when the field text is not blank and updates that field's error to match, so a
     * blank field both fails and shows its message.
     */
    private boolean validateField(int fieldId) {
        getFieldView(fieldId);
        boolean ok = !TextUtils2.isBlank(getFieldText(fieldId), true);
        setFieldError(ok, getFieldView(fieldId));
        return ok;
    }

    @Override
    public boolean shouldHideExtraAction() {
        return true;
    }

    @Override
    public void onOtpVerified() {
        if (analyticsParams != null) {
            App.areaLookups().trackEvent("BrokerRequest", "TokenValidated", analyticsParams);
        }
        // The callback is cleared right after running, so a second verification cannot send the
        // same request again.
        if (otpSuccessCallback != null) {
            otpSuccessCallback.run();
            otpSuccessCallback = null;
        }
    }

    @Override
    public void onOtpFailed() {
        if (analyticsParams != null) {
            App.areaLookups().trackEvent("BrokerRequest", "TokenInvalid", analyticsParams);
        }
    }

    @Override
    public void onFragmentDismissed(TitleFragment frag) {
        frag.dismiss();
        // Dropping the callback on dismiss keeps a later OTP success from running a request the
        // user abandoned.
        otpSuccessCallback = null;
    }

    @Override
    public void confirmAndRun(Contract contract, Runnable runnable) {
        // The action is only stored here; it runs from onOtpVerified once the OTP dialog, opened
        // for the mobile currently in the form, reports success.
        otpSuccessCallback = runnable;
        String mobile = getFieldText(R.id.kv_mobile);
        OtpRequestFragment.newInstance(mobile).show(getSupportFragmentManager(), "otp_dialog");
    }

    @Override
    public void onContractLoaded(Contract contract) {
        // Marks the shared controller state as saved, then hands the contract to
        // SubmitResultActivity as transport data under BLOCK_DATA.
        ContractController.getInstance().contractSaved = true;
        Intent intent = new Intent(this, SubmitResultActivity.class);
        intent.putExtra("BLOCK_DATA", Contract.toTransportData(contract));
        startActivity(intent);

        // The contract number is added to the shared params for the Created event, and this screen
        // then finishes so back does not return to the filled form.
        if (analyticsParams != null) {
            analyticsParams.put("contract_number", contract.contractNumber);
            App.areaLookups().trackEvent("BrokerRequest", "Created", analyticsParams);
        }
        finish();
    }

    @Override
    public void onContractLoadFailed(Contract contract, List<? extends Error> errors) {
        // The message is the failure text followed by one line per error: with errors A and B it
        // reads failure text, A, B, each ending in a newline. A null list leaves only the first
        // line.
        StringBuilder build = new StringBuilder();
        build.append(getString(R.string.request_creation_failed));
        build.append("\n");
        if (errors != null) {
            for (Error e : errors) {
                build.append(e.getMessage());
                build.append("\n");
            }
        }

        DialogUtils.showMessage(this, build.toString());
        if (analyticsParams != null) {
            // A copy carries the error key, so it does not stay in the shared map used by later
            // events.
            Map<String, String> temp = new HashMap<>(analyticsParams);
            temp.put("error", build.toString());
            App.areaLookups().trackEvent("BrokerRequest", "SubmitError", temp);
        }
    }

    /**
     * Set in onCreate from the CONTRACT_TYPE extra; it is null before that, which getName allows
     * for.
     */
    ContractType contractType;

    @Override
    public ContractMode getContractMode() {
        return ContractMode.CREATE;
    }

    @Override
    public ContractType getContractType() {
        return ContractType.REQ_SELL;
    }

    public FragmentManager getHostFragmentManager() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_request;
    }

    @Override
    public void finish() {
        // Every exit path, including cancel, closeScreen and the finish after a successful submit,
        // comes through here and gets the reverse stack animation.
        super.finish();
        overridePendingTransition(R.anim.usc_stack_in_reverse, R.anim.usc_stack_out_reverse);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, so the same event as the cancel button is logged before
        // leaving.
        trackCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // Without the extra the REQ_SELL id is used, so an intent with no type opens a sell
        // request.
        contractType = ContractType.fromId(getIntent().getIntExtra("CONTRACT_TYPE", ContractType.REQ_SELL.id));
        setTitle(contractType.getNewTitleResId(ContractMode.CREATE));
        setClickListener(R.id.btn_cancel, this);
        setClickListener(R.id.btn_submit, this);

    }

    @Override
    public String getName() {
        // Before onCreate sets contractType, the sell-request name is reported.
        if (contractType != null) {
            if (contractType == ContractType.REQ_BUY) {
                return "CreateBuyRequest";
            } else {
                return "CreateSellRequest";
            }
        } else {
            return "CreateSellRequest";
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            trackCancel();
            finish();
            return;
        }

        // valid starts true and each check can only clear it; message stays null unless a specific
        // error text should replace the generic one.
        boolean valid = true;
        String message = null;

        if (v.getId() == R.id.btn_submit) {
            // Previous errors are hidden and the name, mobile and notes widgets are reset before
            // validating, so only the current failures show.
            super.setViewVisibility(R.id.error_wrapper, View.GONE);
            //reset all error fields


            setFieldError(true, getFieldView(R.id.kv_name_en));
            setFieldError(true, getFieldView(R.id.kv_mobile));
            setFieldError(true, getFieldView(R.id.kv_notes));
            getFieldText(R.id.kv_name_en);
            getFieldText(R.id.kv_name_ar);
            // non-short-circuit so every field shows its error
            valid = valid & validateField(R.id.kv_name_en);
            valid = valid & validateField(R.id.kv_mobile);

            // The mobile must be at least ten characters: a nine-character entry sets the
            // invalid-mobile text and fails even when every other field is filled.
            if (getFieldText(R.id.kv_mobile).length() < 10) {
                message = getString(R.string.fw_invalid_mobile);
                valid = false;
            }

            // A specific message wins over the generic text; for example, a blank name with a
            // ten-character mobile shows the mandatory-fields message.
            if (!valid) {
                super.setViewVisibility(R.id.error_wrapper, View.VISIBLE);
                if (message != null) {
                    setViewText(R.id.txt_error_msg, message);
                } else {
                    setViewText(R.id.txt_error_msg, getString(R.string.please_fill_all_mandatory_fields));
                }
            }

            if (valid) {
                hideKeyboard(getFieldView(R.id.btn_submit));
                Contract newRequest = new Contract();
                // The request starts as a DRAFT of the type read in onCreate.
                newRequest.contractTypeId = contractType.id;
                newRequest.contractStatusId = ContractStatus.DRAFT.id;

                Requester requester = new Requester();
                requester.name = getFieldText(R.id.kv_name_en);
                requester.nameAr = getFieldText(R.id.kv_name_ar);
                //if no english name, use the arabic one
                if (TextUtils2.isBlank(requester.name, false)) {
                    requester.name = requester.nameAr;
                }
                requester.mobileNumber = getFieldText(R.id.kv_mobile);
                requester.notes = getFieldText(R.id.kv_notes);
                newRequest.requester = requester;

                // A BrokerParty is attached even when the broker extra is missing, in which case
                // it stays empty.
                BrokerParty brokerParty = new BrokerParty();
                Broker broker = (Broker) this.getIntent().getSerializableExtra("broker");
                if (broker != null) {
                    brokerParty.setBrn(broker.getBrokerNumber());

                    brokerParty.setFullNameAr(broker.getBrokerNameAr());
                    brokerParty.setFullNameEn(broker.getBrokerNameEn());

                    brokerParty.setEmail(broker.getEmail());
                    brokerParty.setMobileNumber(broker.getMobile());

                    // When offline mode is on and pendingMessages has entries, its first entry
                    // replaces the broker's mobile number.
                    if (ActivityClasses.offlineEnabled && ActivityClasses.pendingMessages.size() > 0) {
                        brokerParty.setMobileNumber(ActivityClasses.pendingMessages.get(0));
                    }
                }
                // Only the list matching the request type is created and filled; the other list is
                // not touched.
                if (contractType == ContractType.REQ_BUY) {
                    newRequest.associatedBuyerBrokers = new ArrayList<>();
                    newRequest.associatedBuyerBrokers.add(brokerParty);
                } else {
                    newRequest.associatedSellerBrokers = new ArrayList<>();
                    newRequest.associatedSellerBrokers.add(brokerParty);
                }

                // Analytics are rebuilt for each submit, and the try block keeps a failure here
                // from stopping the send below.
                analyticsParams = new HashMap<>();
                try {
                    analyticsParams.put("RequestType", newRequest.getContractType() == ContractType.REQ_BUY ? "Buy" : "Sell");
                    BrokerParty party = newRequest.getContractType() == ContractType.REQ_BUY ?
                            newRequest.associatedBuyerBrokers.get(0) : newRequest.associatedSellerBrokers.get(0);
                    analyticsParams.put("broker_numebr", party.getFullNameEn());
                    analyticsParams.put("broker_numebr", party.getBrn());

                    analyticsParams.put("Requester", newRequest.requester.name);
                    analyticsParams.put("RequesterNumber", newRequest.requester.mobileNumber);

                } catch (Exception e) {
                }

                // This activity, which implements ContractLoadView and ContractConfirmView, is
                // passed as the view for the request.
                ContractController.getInstance().sendContract(this, newRequest);
            }
        }
    }
}
