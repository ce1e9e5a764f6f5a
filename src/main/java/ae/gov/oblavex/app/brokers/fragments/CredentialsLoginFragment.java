/*
 * Second login step: takes a username and password, checks them with the server and reports a
 * match to the hosting activity. Arguments supply a prefilled username and a Token whose mobile
 * number is bound to the inherited mobile field. A one-shot pre-draw pass narrows each input row
 * to follow the edge drawn by AppBgOverlayView. Submitting, by button or the keyboard's Done
 * action on the password, runs validateInputs and then checkCredentials; USERNAME_EXISTS goes to
 * StatusListener.onProgressChanged, the other handled results show a mismatch message, and any
 * edit hides that message again.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.UserAvailabilityTask;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.UserAvailability;
import ae.gov.oblavex.app.brokers.entity.request.UserAvailabilityRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.UserAvailabilityResponse;
import ae.gov.oblavex.app.brokers.enums.RegistrationEnum;
import ae.gov.oblavex.app.brokers.listeners.LabelProvider;
import ae.gov.oblavex.app.brokers.listeners.StatusListener;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * This fragment contains input for credentials to be submitted to server.
 * Has input for mobile number, username and password.
 *
 * @see UserAvailabilityTask
 * @see StatusListener
 * @see MobileNumberFragment
 */
public final class CredentialsLoginFragment extends MobileNumberFragment implements LabelProvider, TextWatcher {

    /**
     * Mismatch message: shown by checkCredentials, hidden by hideStatus on every edit and every
     * new attempt.
     */
    private TextView statusView;
    /**
     * Set in onAttach only if the activity implements StatusListener and cleared in onDetach;
     * while null, results are not reported.
     */
    private StatusListener listener;
    private EditText usernameInput, passwordInput;
    private Token token;
    private String username;
    private LinearLayout disabledMobileLayout;

    /**
     * Creates a new instance of this fragment with username
     * set into bundle
     *
     * @param username username to prefill
     * @param token    token entity having the mobile number
     * @return fragment instance
     */
    public static CredentialsLoginFragment newInstance(String username, Token token) {

        CredentialsLoginFragment fragment = new CredentialsLoginFragment();
        Bundle b = new Bundle();
        b.putString("EXTRAS_USERNAME", username);
        b.putSerializable("EXTRAS_TOKEN", token);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public CharSequence getLabel() {

        return getString(R.string.login);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_credentials_login;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof Activity) {

            Activity activity = (Activity) context;
            if (activity instanceof StatusListener)
                listener = (StatusListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle e) {

        // Missing arguments leave username and token null; onViewCreated turns a null username
        // into an empty field.
        super.onCreate(e);
        if (getArguments() != null) {
            username = getArguments().getString("EXTRAS_USERNAME");

            Serializable serializable = getArguments().getSerializable("EXTRAS_TOKEN");
            if (serializable != null)
                token = (Token) serializable;
        }
    }

    @Override
    public void onClick(View v) {

        // The base class's onClick runs first; this override adds only the login button.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.credentials_login:
                attemptLogin();
                break;
        }
    }

    @Override
    public void onViewCreated(View v, Bundle e) {

        super.onViewCreated(v, e);

        disabledMobileLayout = (LinearLayout) findView(R.id.view_disable_mobile);

        usernameInput = (EditText) findView(R.id.credentials_username);
        passwordInput = (EditText) findView(R.id.credentials_password);
        statusView = (TextView) findView(R.id.credentials_login_status);

        final LinearLayout credentialsLayout = (LinearLayout) findView(R.id.credentials_layout);

        // Runs once, after layout gives credentialsLayout its top but before the first draw. Rows
        // are taken as stacked from that top, each one row height plus a margin lower, and each
        // width is the overlay's interpolateY at that row's y minus a margin factor. With top 100,
        // height 48 and margin 16 the rows sit at 100, 164 and 228, giving interpolateY(100) − 32,
        // interpolateY(164) − 35.2 and interpolateY(228) − 36.8, the last two truncated to int.
        credentialsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final float y = credentialsLayout.getTop();
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.ownership_left_margin);
                AppBgOverlayView appBgOverlayView = (AppBgOverlayView) findView(R.id.credentials_app_bg);
                int width = appBgOverlayView.interpolateY(y);
                float height = getContext().getResources().getDimensionPixelSize(R.dimen.fw_edittext_minHeight);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) disabledMobileLayout.getLayoutParams();
                layoutParams.width = width - (2 * margin);
                width = appBgOverlayView.interpolateY(y + height + margin);
                layoutParams = (LinearLayout.LayoutParams) usernameInput.getLayoutParams();
                layoutParams.width = (int) (width - (2.2 * margin));
                usernameInput.setLayoutParams(layoutParams);
                width = appBgOverlayView.interpolateY(y + (2 * height) + (2 * margin));
                layoutParams = (LinearLayout.LayoutParams) passwordInput.getLayoutParams();
                layoutParams.width = (int) (width - (2.3 * margin));
                passwordInput.setLayoutParams(layoutParams);
                // Removing the listener stops this from running on every later frame; returning
                // false cancels this frame's draw so the next one uses the new widths.
                credentialsLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                return false;
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning true consumes it, and any other action
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        setClickListener(R.id.credentials_login, this);

        // Both fields report to this fragment's TextWatcher, whose onTextChanged hides the status
        // as soon as either one is edited.
        usernameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        // Set after the watchers are added, so prefilling also runs hideStatus, which needs
        // statusView found above.
        usernameInput.setText(username != null ? username.trim() : "");
        bindMobile(token);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        listener = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        hideStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Checks whether all the input are filled
     *
     * @return true if both username & password are filled, else false
     */
    private boolean validateInputs() {

        boolean isSuccess;

        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Both values are trimmed, so whitespace-only input counts as empty. The username is
        // checked first and at most one field gets an error per attempt; with both empty, only the
        // username is flagged.
        if (TextUtils.isEmpty(username)) {
            usernameInput.setError(getString(R.string.please_enter_username));
            isSuccess = false;
        } else if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.please_enter_password));
            isSuccess = false;
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Button tap attempt to trigger {@link #checkCredentials()}
     */
    private void attemptLogin() {

        // The old message is hidden before validation, so a rejected attempt never leaves a stale
        // mismatch message.
        hideStatus();
        if (validateInputs())
            checkCredentials();
    }

    /**
     * Calls API to check if the username and corresponding password entered is correct
     * to do a server login
     */
    private void checkCredentials() {

        // Trimmed again so the request carries exactly what validateInputs accepted, with leading
        // and trailing spaces removed from the password too.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        UserAvailabilityTask userAvailabilityTask = new UserAvailabilityTask(getActivity());
        // The third argument is "1" here and "0" in UserAvailabilityFragment's username check.
        UserAvailabilityRequest request = new UserAvailabilityRequest(username, password, "1");
        userAvailabilityTask.callWith(new ApiTask.DefaultResultHandler() {

            @Override
            public void onSuccess(BaseResponse response, ApiTask apiTask) {

                UserAvailabilityResponse response2 = (UserAvailabilityResponse) response;
                // A null response, null entity or unrecognised validation value ends the callback
                // with nothing shown.
                if (response2 == null) return;

                UserAvailability userAvailability = response2.getResponse();
                if (userAvailability == null) return;

                RegistrationEnum registrationEnum = RegistrationEnum.getRegistrationEnum(userAvailability.getValidationErrors());
                if (registrationEnum == null) return;

                switch (registrationEnum) {

                    case USERNAME_EXISTS:
                        // Trigger the on progress changed callback
                        if (listener != null)
                            listener.onProgressChanged(userAvailability.getIdentity());
                        break;

                    // These three results all show the same mismatch message; any other value,
                    // such as USERNAME_NEW, matches no case and changes nothing.
                    case USERNAME_NOT_AVAILABLE:
                    case MISMATCH_USERNAME_PASSWORD:
                    case NO_ERRORS:
                        // Show message about user credentials not matching
                        statusView.setText(getString(R.string.username_password_not_match));
                        statusView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Failures are left empty, so the fragment shows nothing and the status stays hidden
            // from attemptLogin.
            @Override
            public void onFailure(BaseResponse response, ApiTask apiTask) {

            }
        }, request);
    }

    /**
     * Hides the status text view
     */
    private void hideStatus() {

        // GONE rather than INVISIBLE, so the hidden message takes no space in the layout.
        statusView.setVisibility(View.GONE);
    }
}
