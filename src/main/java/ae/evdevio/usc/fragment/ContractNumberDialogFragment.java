/*
 * Asks for a contract number and checks it with the server before handing it on. On agree, a blank
 * entry shows a required-field error without any request. Otherwise ContractInfoTask looks the
 * number up for the current broker, and only an ACTIVE B contract reaches
 * listener.onContractVerified. Any other result, or a failed request, shows an invalid-number
 * error on the same field. Disagree hides the keyboard and calls listener.onError with this
 * fragment. The dialog never dismisses itself, so the listener decides what happens next.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.contact.TitleFragment;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractInfoTask;

import android.os.Bundle;
import android.view.View;

public final class ContractNumberDialogFragment extends BaseFragment implements View.OnClickListener {

    public ContractNumberListener listener;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_contract_number_dialog;
    }

    @Override
    public final void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);

        adjustSoftInput();
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // Clicks are ignored while the fragment is detached or has no listener, so listener must
        // be set before the dialog is shown.
        if (getActivity() == null || listener == null)
            return;
        if (id == ViewIds.btn_agree) {
            final String contractNum = getViewText(ViewIds.edt_token);
            // Blank input stops here and no server call is made.
            if (TextUtils2.isBlank(contractNum, false))
                ViewUtils.showError(getContext(), findTypedView(ViewIds.edt_token), StringIds.fw_error_msg_required);
            else {
                ContractInfoTask contractInfoTask = new ContractInfoTask(getActivity());
                // The request sends the typed number, the broker name from the app, and a fixed
                // "1" as its third value.
                contractInfoTask.executeWith(new BaseTask.DefaultResultListener() {
                    @Override
                    public final void onSuccess(BaseResponse response, BaseTask task) {
                        final Contract contract = ((ContractResponse) response).getResponse();
                        // A null body, another contract type or any status other than ACTIVE all
                        // count as invalid.
                        if (contract != null && contract.getContractType() == ContractType.CONTRACT_B &&
                                contract.getStatus() == ContractStatus.ACTIVE) {
                            listener.onContractVerified(contract);
                        } else {
                            ViewUtils.showError(getContext(), findTypedView(ViewIds.edt_token), StringIds.invalid_contract_number);
                        }
                    }

                    @Override
                    public final void onFailure(BaseResponse response, BaseTask task) {
                        ViewUtils.showError(getContext(), findTypedView(ViewIds.edt_token), StringIds.invalid_contract_number);
                    }
                }, new ContractInfoRequest(contractNum, UscAppAccessor.from(getContext()).getBrokerInfo().getBrokerName(), "1"));
            }
        } else if (id == ViewIds.btn_disagree) {
            // The keyboard is hidden before the listener is called.
            hideKeyboard(findTypedView(ViewIds.btn_disagree));
            listener.onError(this);
        }
    }

    public interface ContractNumberListener {
        public void onContractVerified(Contract v);

        public void onError(TitleFragment frag);
    }
}
