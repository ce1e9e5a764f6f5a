/*
 * Second step of finding a contract: the user enters a token, which is sent with the contract
 * number and the owner's party id as a verify_token request. newInstance stores the owner data and
 * the contract number as arguments, and restoreArgs reads them back before the click handler uses
 * them. A response with no errors, carrying a contract that has no errors of its own, goes to the
 * activity when it implements OnContractVerifiedListener. Any other outcome marks the token field
 * invalid and focuses it.
 */
package ae.evdevio.usc.fragment.findcontract;

import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.entity.Filter;
import ae.evdevio.usc.entity.request.FindContractRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.FindContractVerifyResponse;
import ae.evdevio.usc.fragment.AbstractFormFragment;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.FindContractTask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

public final class FindContractVerifyFragment extends AbstractFormFragment {

    ContractOwnerValidateData contractOwner;
    EditText                  tokenInput;
    private String contractNumber;

    /**
     * The owner data goes in as the data argument and the contract number under the key
     * "contract", which are the keys restoreArgs reads.
     */
    public static Fragment newInstance(ContractOwnerValidateData data, String contractNumber) {
        FindContractVerifyFragment f = new FindContractVerifyFragment();
        f.putDataArgs(data);
        f.putArgument("contract", contractNumber);
        return f;
    }

    @Override
    public final void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setClickListener(ViewIds.btn_verify, this);
        tokenInput = findTypedView(ViewIds.edt_token);
    }

    @Override
    public final void restoreArgs(Bundle state) {
        super.restoreArgs(state);
        // Both values must be restored before a click, because the request needs the contract
        // number and the owner's party id.
        contractNumber = (String) getSerializableArg("contract");
        contractOwner  = (ContractOwnerValidateData) getDataArg();
    }

    @Override
    public final int getLayoutResId() {
        return LayoutIds.usc_fragment_find_contract_verify;
    }

    @Override
    public final void onResume() {
        super.onResume();
        UscAppAccessor.from(getContext()).logWarning("FindContractToken");
    }

    @Override
    public final void onViewClick(int viewId1) {
        if (viewId1 == ViewIds.btn_verify) {
            // Clears the error left by an earlier failed attempt.
            tokenInput.setError(null);
            boolean valid = true;
            // Only blankness is checked locally; whether the token is correct is left to the
            // server.
            if (TextUtils2.isBlank(getViewText(ViewIds.edt_token), true)) {
                valid = false;
                showError(getString(StringIds.fw_error_msg_required), this.<View>findTypedView(ViewIds.edt_token));
            }
            if (!valid) {
                return;
            }
            final FindContractRequest r = new FindContractRequest("verify_token");
            r.addFilters(new Filter("contract_number", contractNumber));
            r.addFilters(new Filter("token", getViewText(ViewIds.edt_token)));
            // The party id is sent as a string, so a party id of 42 becomes "42"; the same string
            // is passed on to the listener.
            r.addFilters(new Filter("party_id", "" + contractOwner.ContractPartyId));
            new FindContractTask(getActivity()).executeWith(new BaseTask.DefaultResultListener() {
                @Override
                public final void onSuccess(BaseResponse response, BaseTask origin) {
                    FindContractVerifyResponse vr = (FindContractVerifyResponse)response;
                    // A null error list counts the same as an empty one, both on the response and
                    // on the returned contract.
                    if (vr.getErrors() == null || vr.getErrors().size() == 0) {
                        Contract contract = vr.getResponse();
                        if (contract != null && (contract.errors == null || contract.errors.size() == 0) &&
                            getActivity() instanceof OnContractVerifiedListener) {
                            ((OnContractVerifiedListener)getActivity()).onContractVerified(contract,""+contractOwner.ContractPartyId);
                            return;
                        }
                    }
                    // Reached when the response or the contract carries errors, when no contract
                    // came back, or when the activity is not an OnContractVerifiedListener.
                    tokenInput.setError(getString(StringIds.invalid_token));
                    tokenInput.requestFocus();
                }
                @Override
                public final void onFailure(BaseResponse response, BaseTask origin) {

                }
            }, r);
        } else {
            // Clicks on any other view go to the base form handling.
            super.onViewClick(viewId1);
        }
    }

    public interface OnContractVerifiedListener {
        public void onContractVerified(Contract foundContract,String partyId);
    }
}
