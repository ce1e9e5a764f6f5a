/*
 * First step of finding a contract: the user enters a contract number and a mobile number, which
 * are checked locally and then sent as a verify_owner request. The find button does anything only
 * when the host context implements OnOwnerValidatedListener. A response carrying owner data is
 * passed to that listener with the entered contract number and the mobile text as typed. A
 * response without owner data marks the mobile field invalid and focuses it.
 */
package ae.evdevio.usc.fragment.findcontract;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.entity.Filter;
import ae.evdevio.usc.entity.request.FindContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.FindContractValidateResponse;
import ae.evdevio.usc.fragment.AbstractFormFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.FindContractTaskAlt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public final class FindContractFragment extends AbstractFormFragment {

    private EditText mobileInput;

    @Override
    public final void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setClickListener(ViewIds.btn_find, this);
        // Kept so each click can clear the previous error and a failed lookup can mark the field.
        mobileInput = findTypedView(ViewIds.edt_mobile);
    }

    @Override
    public final int getLayoutResId() {
        return LayoutIds.usc_fragment_find_contract;
    }

    @Override
    public final void onResume() {
        super.onResume();
        UscAppAccessor.from(getContext()).logWarning("FindContract");
    }

    @Override
    public final void onViewClick(int id) {
        if (id == ViewIds.btn_find) {
            if (getContext() instanceof OnOwnerValidatedListener) {
                // Clears the error left by an earlier failed lookup before checking again.
                mobileInput.setError(null);
                boolean valid = true;
                String mobile = getViewText(ViewIds.edt_mobile);
                String error = null;
                int errorView = 0;
                // The checks run in order and the first failure wins; for example, with both
                // fields blank, only the contract number field gets the error.
                if (TextUtils2.isBlank(getViewText(ViewIds.edt_contract_num), true)) {
                    errorView = ViewIds.edt_contract_num;
                    error = getString(StringIds.fw_error_msg_required);
                    valid     = false;
                } else if (TextUtils2.isBlank(mobile, true)) {
                    errorView = ViewIds.edt_mobile;
                    error = getString(StringIds.fw_error_msg_required);
                    valid     = false;
                } else if (TextUtils2.normalizePhone(mobile).length() != 12) {
                    errorView = ViewIds.edt_mobile;
                    error = getString(StringIds.fw_invalid_mobile);
                    valid     = false;
                }
                if (!valid) {
                    showError(error, this.<View>findTypedView(errorView));
                    return;
                }
                // The request sends the normalized mobile, while the listener below receives the
                // raw field text.
                final FindContractRequest r = new FindContractRequest("verify_owner");
                r.addFilters(new Filter("contract_number", getViewText(ViewIds.edt_contract_num)));
                r.addFilters(new Filter("mobile_number", TextUtils2.normalizePhone(getViewText(ViewIds.edt_mobile))));
                new FindContractTaskAlt(getActivity()).executeWith(new BaseTask.DefaultResultListener() {
                    @Override
                    public final void onSuccess(BaseResponse response, BaseTask origin) {
                        // The result listener assumes the task returns a
                        // FindContractValidateResponse.
                        ContractOwnerValidateData ownerData = ((FindContractValidateResponse)response).getResponse();
                        if (ownerData != null) {
                            ((OnOwnerValidatedListener)getContext()).onContractOwnerValidated(getViewText(ViewIds.edt_contract_num),
                                                                                           getViewText(ViewIds.edt_mobile),ownerData);
                        } else {
                            mobileInput.setError(getString(StringIds.fw_invalid_mobile));
                            mobileInput.requestFocus();
                        }
                    }
                    @Override
                    public final void onFailure(BaseResponse response, BaseTask origin) {

                    }
                    @Override
                    public final boolean isRecoverable() {
                        // The listener reports itself to BaseTask as not recoverable.
                        return false;
                    }
                },r);
            }
        } else {
            // Clicks on any other view go to the base form handling.
            super.onViewClick(id);
        }
    }

    public interface OnOwnerValidatedListener {
        public void onContractOwnerValidated(String contractNum, String mobile, ContractOwnerValidateData validateData);
    }

}
