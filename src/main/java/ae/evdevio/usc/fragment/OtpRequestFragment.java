/*
 * Collects a one-time token for a mobile number, sends both through the application's
 * executeRequest and reports the outcome to the host. The mobile number arrives in the fragment
 * arguments, is logged once the view exists, and is read again on submit. Results go only to a
 * host context that implements OtpListener; with any other host, clicks do nothing.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.controllers.ActionCallback;

import android.os.Bundle;
import android.view.View;

public final class OtpRequestFragment extends BaseFragment implements View.OnClickListener {

    public static OtpRequestFragment newInstance(final String mobileNumber) {
        OtpRequestFragment fragment = new OtpRequestFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mobile_number", mobileNumber);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The host hears onOtpVerified or onOtpFailed after the request, and onFragmentDismissed from
     * the cancel button.
     */
    public interface OtpListener extends BaseFragment.FragmentCallback {
        void onOtpVerified();
        void onOtpFailed();
    }

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_request_otp;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);

        adjustSoftInput();

        // Logs the mobile number from the arguments through the application object.
        UscApplication uc = (UscApplication) requireContext().getApplicationContext();

        if (uc != null) {
            uc.logMessage(arguments.getString("mobile_number"));
        }
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();

        // Without a host context, or with one that is not an OtpListener, every click is ignored,
        // cancel included.
        if (getHostContext() == null) {
            return;
        }

        if (getHostContext() instanceof OtpListener) {

            if (id == ViewIds.btn_agree) {

                final String otpToken = getViewText(ViewIds.edt_token);

                // A blank token marks the field as required and nothing is sent.
                if (TextUtils2.isBlank(otpToken, false)) {
                    ViewUtils.showError(requireContext(),
                            findTypedView(ViewIds.edt_token),
                            StringIds.fw_error_msg_required);
                    return;
                }

                UscApplication uc = (UscApplication) requireContext().getApplicationContext();

                if (uc != null) {

                    // The request carries the number from the arguments and the typed token; the
                    // callback answers later.
                    uc.executeRequest(arguments.getString("mobile_number"),
                            otpToken,
                            new ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    hideKeyboard(findTypedView(ViewIds.btn_disagree));

                                    // The host is looked up again because the answer arrives after
                                    // the click; instanceof is false for a null host, so a
                                    // detached fragment skips the call.
                                    if (getHostContext() instanceof OtpListener) {
                                        ((OtpListener) getHostContext()).onOtpVerified();
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // Failure is shown twice, as a toast and as an error on the
                                    // token field, before the host hears of it.
                                    DialogUtils.showToast(getHostContext(), StringIds.invalid_token);
                                    ViewUtils.showError(requireContext(),
                                            findTypedView(ViewIds.edt_token),
                                            StringIds.invalid_token);

                                    if (getHostContext() instanceof OtpListener) {
                                        ((OtpListener) getHostContext()).onOtpFailed();
                                    }
                                }
                            });
                }


            } else if (id == ViewIds.btn_disagree) {
                // Cancel hides the keyboard and leaves closing to the host through
                // onFragmentDismissed; this fragment does not call dismiss itself.
                hideKeyboard(findTypedView(ViewIds.btn_disagree));
                if (getHostContext() instanceof OtpListener) {
                    ((OtpListener) getHostContext()).onFragmentDismissed(this);
                }
            }
        }
    }

}
