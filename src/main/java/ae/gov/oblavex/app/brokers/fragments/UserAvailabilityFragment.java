/*
 * First login step: checks whether a username is known to the server. The Token argument supplies
 * the mobile number bound to the inherited mobile field and is not sent with the check. Submitting
 * trims the name and calls UserAvailabilityTask with an empty password. An existing name goes
 * straight to StatusListener.onFinished with true, while a new name shows an available status and
 * reveals the Next button, whose click calls onFinished with usernameExists. Editing the name
 * hides the status and Next, so Next can only follow a check of the current text.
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

/**
 * Contains a login screen having an input for the username
 * to determine login availability through {@link UserAvailabilityTask}.
 * On click of the next button {@link StatusListener#onFinished} is triggered
 * to continue the flow.
 *
 * @see UserAvailabilityTask
 * @see MobileNumberFragment
 * @see StatusListener
 */
public final class UserAvailabilityFragment extends MobileNumberFragment {

    TextView statusView;
    private EditText usernameInput;
    /**
     * Set in onAttach only if the activity implements StatusListener and cleared in onDetach;
     * while null, results are not passed on.
     */
    private StatusListener listener;
    private Token token;
    /**
     * Written only by the check callback and read by the Next click; not-available results leave
     * it at its previous value, but they also hide Next.
     */
    private boolean usernameExists = false;
    private LinearLayout disabledMobileLayout;

    /**
     * Creates a new instance of this fragment
     *
     * @param token token entity having mobile number to pass to the server
     * @return this fragment's instance
     */
    public static UserAvailabilityFragment newInstance(Token token) {
        UserAvailabilityFragment fragment = new UserAvailabilityFragment();
        Bundle b = new Bundle();
        b.putSerializable("EXTRAS_TOKEN", token);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_availability;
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

        super.onCreate(e);
        // Missing arguments leave token null, which onViewCreated still passes to bindMobile.
        if (getArguments() != null)
            token = (Token) getArguments().getSerializable("EXTRAS_TOKEN");
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            case R.id.check_username:
                submitUsername();
                break;
            // Next is visible only after a USERNAME_NEW result for the current text, since edits
            // hide it, so this reports false with the checked name re-read and trimmed.
            case R.id.availability_next:

                String username = usernameInput.getText().toString().trim();

                if (listener != null)
                    listener.onFinished(usernameExists, username);
                break;
        }
    }

    @Override
    public void onViewCreated(View v, Bundle e) {

        super.onViewCreated(v, e);

        disabledMobileLayout = (LinearLayout) findView(R.id.view_disable_mobile);

        usernameInput = (EditText) findView(R.id.availability_user_name);
        statusView = (TextView) findView(R.id.username_status);

        final LinearLayout availabilityLayout = (LinearLayout) findView(R.id.availability_layout);

        // Runs once before the first draw. The two rows take the overlay's interpolateY at the
        // layout top and one row height plus margin lower, each minus 2.2 margins: with top 100,
        // height 48 and margin 16 that gives interpolateY(100) − 35.2 and interpolateY(164) −
        // 35.2, truncated to int. Removing the listener stops reruns, and returning false redraws
        // with the new widths.
        availabilityLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final float y = availabilityLayout.getTop();
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.ownership_left_margin);
                AppBgOverlayView appBgOverlayView = (AppBgOverlayView) findView(R.id.availability_app_bg);
                int width = appBgOverlayView.interpolateY(y);
                float height = getContext().getResources().getDimensionPixelSize(R.dimen.fw_edittext_minHeight);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) disabledMobileLayout.getLayoutParams();
                layoutParams.width = (int) (width - (2.2 * margin));
                width = appBgOverlayView.interpolateY(y + height + margin);
                layoutParams = (LinearLayout.LayoutParams) usernameInput.getLayoutParams();
                layoutParams.width = (int) (width - (2.2 * margin));
                usernameInput.setLayoutParams(layoutParams);

                availabilityLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                return false;
            }
        });

        // Done submits and is consumed; other actions fall through to default handling.
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitUsername();
                    return true;
                }
                return false;
            }
        });

        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit makes the last check stale: the status and Next button stay hidden until a
            // new check returns USERNAME_NEW.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Hide availability status as edit username input
                statusView.setVisibility(View.GONE);

                hideView(R.id.availability_next);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setClickListener(R.id.check_username, this); // Listener for this button click
        setClickListener(R.id.availability_next, this); // Listener for this button click

        // Called after the views are found; the mobile shown comes only from the token argument.
        bindMobile(token);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        listener = null;
    }

    /**
     * Shows the user availability status
     *
     * @param isAvailable true if username is available, else false
     */
    private void showAvailabilityStatus(boolean isAvailable) {

        // True uses the available text and colour; false covers both the USERNAME_NOT_AVAILABLE
        // and NO_ERRORS results.
        if (isAvailable) {
            statusView.setText(getString(R.string.username_available));
            statusView.setBackgroundResource(R.color.user_available);
        } else {
            statusView.setText(getString(R.string.username_not_available));
            statusView.setBackgroundResource(R.color.user_not_available);
        }
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * Function to validate if the user name string is not blank
     * and calls the API to check for availability
     */
    void submitUsername() {

        // The old status is hidden before the request so it is not shown while the check runs; an
        // empty trimmed name sets an error and sends nothing.
        hideKeyboard(usernameInput);
        statusView.setVisibility(View.GONE);
        String username = usernameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(username)) {
            checkAvailability(username);
        } else {
            usernameInput.setError(getString(R.string.please_enter_username));
        }
    }

    /**
     * Calls the {@link UserAvailabilityTask} to check if the username entered is available
     * or already exists
     *
     * @param username username entered by user
     * @see UserAvailabilityTask
     * @see UserAvailabilityRequest#UserAvailabilityRequest(String, String, String)
     */
    private void checkAvailability(String username) {

        final Activity activity = getActivity();
        UserAvailabilityTask userAvailabilityTask = new UserAvailabilityTask(activity);
        // Only the username is sent: the password is empty and the third argument is "0", where
        // CredentialsLoginFragment sends the password with "1".
        UserAvailabilityRequest request = new UserAvailabilityRequest(username, "", "0");
        userAvailabilityTask.callWith(new ApiTask.DefaultResultHandler() {

            @Override
            public void onSuccess(BaseResponse response, ApiTask apiTask) {

                UserAvailabilityResponse response2 = (UserAvailabilityResponse) response;
                // A null response, null entity or unrecognised value ends the callback with
                // nothing shown and usernameExists unchanged.
                if (response2 == null) return;

                UserAvailability userAvailability = response2.getResponse();
                if (userAvailability == null) return;

                RegistrationEnum registrationEnum = RegistrationEnum.getRegistrationEnum(userAvailability.getValidationErrors());
                if (registrationEnum == null) return;
                switch (registrationEnum) {

                    case USERNAME_EXISTS:
                        // An existing name skips the Next button and is reported at once, with the
                        // field re-read and trimmed as in the Next click.
                        usernameExists = true;
                        String username = usernameInput.getText().toString().trim();
                        if (listener != null)
                            listener.onFinished(usernameExists, username);
                        break;

                    case USERNAME_NEW:
                        usernameExists = false;
                        showAvailabilityStatus(true);
                        showView(R.id.availability_next);
                        break;

                    // NO_ERRORS is shown as not available here too; MISMATCH_USERNAME_PASSWORD has
                    // no case and leaves the screen as it is.
                    case USERNAME_NOT_AVAILABLE:
                    case NO_ERRORS:
                        showAvailabilityStatus(false);
                        hideView(R.id.availability_next);
                        break;
                }
            }

            // Failures are left empty, so the status that submitUsername hid stays hidden.
            @Override
            public void onFailure(BaseResponse response, ApiTask apiTask) {

            }
        }, request);
    }
}
