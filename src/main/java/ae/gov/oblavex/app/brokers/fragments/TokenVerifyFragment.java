package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.java.utils.TextUtils2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.TokenVerifyTask;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.request.TokenVerifyRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.listeners.TokenListener;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment to verify the token sent to the user's mobile number
 *
 * @see ae.gov.oblavex.app.brokers.task.TokenVerifyTask
 * @see ImageLoadingFragment
 */
public final class TokenVerifyFragment extends ImageLoadingFragment {

    private TokenListener listener;
    private EditText tokenInput;
    private Token token;

    /**
     * Creates a new instance of this fragment with {@link #token} set
     * into bundle
     *
     * @param token token entity used for verify
     * @return fragment instance
     */
    public static TokenVerifyFragment newInstance(Token token) {

        TokenVerifyFragment fragment = new TokenVerifyFragment();
        Bundle b = new Bundle();
        b.putSerializable("extras_token", token);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_token_verify;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if (context instanceof Activity) {

            Activity activity = (Activity) context;
            if (activity instanceof TokenListener)
                listener = (TokenListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle e) {

        super.onCreate(e);
        if (getArguments() != null)
            token = (Token) getArguments().getSerializable("extras_token");
    }

    @Override
    public void onViewClick(int id) {

        super.onViewClick(id);

        if (id == R.id.login_verify)
            submitToken();
    }

    @Override
    public void onViewCreated(View v, Bundle e) {

        super.onViewCreated(v, e);

        tokenInput = (EditText) findView(R.id.token);
        final LinearLayout tokenLayout = (LinearLayout) findView(R.id.token_layout);

        tokenLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final float y = tokenLayout.getTop();
                AppBgOverlayView appBgOverlayView = (AppBgOverlayView) findView(R.id.verify_app_bg);
                int width = appBgOverlayView.interpolateY(y);
                float margin = getContext().getResources().getDimensionPixelSize(R.dimen.ownership_left_margin);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tokenInput.getLayoutParams();
                layoutParams.width = (int) (width - (2.2 * margin));
                tokenInput.setLayoutParams(layoutParams);
                tokenLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                return false;
            }
        });

        tokenInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitToken();
                    return true;
                }
                return false;
            }
        });
        setClickListener(R.id.login_verify, this); // Listener for this button click

        String mobileNumber = token.getMobile();
        mobileNumber = mobileNumber == null ? "" : mobileNumber;

        String formattedMobileNumber = mobileNumber.replaceAll("(.*)(.{2})(?!$)", "\u200E*******$2\u200E");

        String tokenSent = getString(R.string.token_sent, formattedMobileNumber);
        setText2(R.id.txt_toke_sent, tokenSent);
    }

    /**
     * Function to validate the entered token
     */
    private void submitToken() {

        hideKeyboard(tokenInput);
        String token = getViewText(R.id.token);
        if (TextUtils2.isBlank(token.trim(), false)) {
            showError(getString(R.string.invalid_token), findView(R.id.token));
        } else {
            verifyToken(token.trim());
        }
    }

    /**
     * Calls the API to check if the received token is valid
     * and same as the sent {@link #token}
     *
     * @param enteredToken token edited by user
     * @see TokenVerifyTask
     */
    private void verifyToken(String enteredToken) {

        final Activity activity = getActivity();
        TokenVerifyTask tokenVerifyTask = new TokenVerifyTask(activity);
        TokenVerifyRequest request = new TokenVerifyRequest(token.getMobile(), enteredToken);
        tokenVerifyTask.callWith(new ApiTask.DefaultResultHandler() {

            @Override
            public void onSuccess(BaseResponse response, ApiTask apiTask) {

                if (listener != null)
                    listener.onTokenExpired(token);
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask apiTask) {

                showToast(R.string.invalid_token);

                try {
                    Map<String, String> args = new HashMap<>();
                    args.put("mobile_numebr", token.getMobile() + "");
                    App.areaLookups().trackEvent("Login", "TokenVerificationFailed", args);
                } catch (Exception e) {
                }
            }

            @Override
            public boolean isErrorDisplayed() {

                return false;
            }
        }, request);
    }

    @Override
    public void onResume() {

        super.onResume();

        Analytics.trackScreen("LoginToken");
    }
}
