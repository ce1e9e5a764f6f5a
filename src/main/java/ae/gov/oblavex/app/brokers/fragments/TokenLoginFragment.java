/*
 * Logs a broker in by mobile number. The number in MobileNumberWidget is validated, sent as a
 * TokenLoginRequest, and the returned Token's validation errors are mapped to a LoginEnum.
 * NO_ERRORS passes the token to the host's onTokenReceived, and BROKER_NOT_REGISTERED passes it to
 * onTokenRefreshed. Three other cases show a message in statusText, and a failed call shows a
 * snackbar. onViewCreated fills the country code and prefix spinners, wires the Done key and the
 * login button to attemptTokenLogin, and hides the error when the user types or touches a spinner.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.framework.widget.MobileNumberWidget;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.request.TokenLoginRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.TokenLoginResponse;
import ae.gov.oblavex.app.brokers.enums.LoginEnum;
import ae.gov.oblavex.app.brokers.listeners.TokenListener;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.TokenLoginTask;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Activities that contain this fragment may implement the
 * {@link TokenListener} interface to handle interaction events.
 */

public final class TokenLoginFragment extends ImageLoadingFragment implements MobileNumberWidget.MobileNumberHandler, View.OnTouchListener {
    /**
     * Set in onAttach only when the host activity implements TokenListener; otherwise both success
     * paths just do nothing.
     */
    private TokenListener     listener;
    private MobileNumberWidget mobileWidget;
    /**
     * Holds the text of the last error; hideError hides it on each new attempt, on typing and on
     * spinner touches.
     */
    private TextView          statusText;

    public TokenLoginFragment() {
    }

    private void showError(String errorMsg){
        statusText.setText(errorMsg);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the keyboard and the old error are cleared, this fragment is set as the
     * widget's handler, and only then do validation and number reading run.
     */
    private void attemptTokenLogin()
    {
        hideKeyboard(mobileWidget);

        hideError();
        mobileWidget.setMobileNumberHandler(this);
        // A number that fails the widget's validation stops the attempt before tracking or any
        // request.
        if(!mobileWidget.validate())
            return;


        // Any exception from analytics is swallowed, so tracking can never stop the login request.
        try {
            Map<String, String> data = new HashMap<>();
            data.put("mobile_numebr" , mobileWidget.getMobileNumber());
            App.areaLookups().trackScreen("Login", "TryLogin", data);
        } catch (Exception e) {}

        TokenLoginRequest loginRequest = new TokenLoginRequest(mobileWidget.getMobileNumber());
        TokenLoginTask    loginTask    = new TokenLoginTask(getActivity());

        loginTask.callWith(new ApiTask.DefaultResultHandler()
        {
            // Overridden to return false for the handler's error-display hook; this fragment
            // reports results through statusText and the snackbar.
            @Override public boolean isErrorDisplayed() {
                return false;
            }

            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                TokenLoginResponse loginResponse = (TokenLoginResponse) response;
                if(loginResponse != null)
                {
                    Token token = loginResponse.getResponse();
                    if(token != null)
                    {
                        // An unrecognised validation result maps to null, and then nothing is
                        // shown and no callback runs.
                        LoginEnum loginEnum = LoginEnum.getLoginEnum(token.getValidationErrors());
                        if(loginEnum != null)
                        {
                            // Error tracking skips success and the not-registered case, because
                            // both continue the flow instead of failing.
                            if(loginEnum != LoginEnum.NO_ERRORS && loginEnum != LoginEnum.BROKER_NOT_REGISTERED) try {
                                Map<String, String> data = new HashMap<>();
                                data.put("error" , loginEnum.message);
                                App.areaLookups().trackScreen("Login", "LoginError", data);
                            } catch (Exception e) {}

                            switch (loginEnum)
                            {
                                case NO_ERRORS:
                                    if(TokenLoginFragment.this.listener != null)
                                        TokenLoginFragment.this.listener.onTokenReceived(token);
                                    break;
                                case MULTIPLE_MATCH:
                                    showError(TokenLoginFragment.this.getString(R.string.multiple_match));
                                    break;
                                case NO_MATCH:
                                    showError(TokenLoginFragment.this.getString(R.string.no_match));
                                    break;
                                case OFFICE_NOT_REGISTERED:
                                    showError(TokenLoginFragment.this.getString(R.string.office_not_registred));
                                    break;
                                case BROKER_NOT_REGISTERED:
                                    // A broker that is not yet registered still gets its token
                                    // passed on, through onTokenRefreshed instead of
                                    // onTokenReceived.
                                    if(TokenLoginFragment.this.listener != null)
                                        TokenLoginFragment.this.listener.onTokenRefreshed(token);
                                    break;
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task)
            {
                // Only a failed call reaches the snackbar; handled validation errors use
                // statusText instead.
                showSnackbar(R.string.error_gen_token);
            }
        }, loginRequest);
    }

    private void hideError(){
        statusText.setVisibility(View.GONE);
    }

    @Override public String transform(String fullMobileNumber) {
        // Replaces every "+971" in the number with "0", so "+971501234567" becomes "0501234567";
        // other numbers come back unchanged.
        fullMobileNumber = fullMobileNumber.replace("+971","0");
        return  fullMobileNumber;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if( context instanceof Activity && ((Activity) context) instanceof TokenListener)
            listener = (TokenListener) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mobileWidget    = findTypedView(R.id.mobile);
        statusText      = findTypedView(R.id.login_status);

        final LinearLayout mobileLayout  = findTypedView(R.id.mobile_layout);
        // Runs once after layout and sets the widget's width to the background's width at the
        // layout's top, minus 2.5 margins. For example, 600 - 2.5*16 = 560.
        mobileLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                final float y = mobileLayout.getTop();
                AppBgOverlayView bg = findTypedView(R.id.login_app_bg);

                int targetWidth = bg.interpolateY(y);

                float margin = getContext().getResources().getDimensionPixelOffset(R.dimen.ownership_left_margin);

                ViewGroup.LayoutParams params  = mobileWidget.getLayoutParams();
                ((LinearLayout.LayoutParams)params).width         = (int)(targetWidth - margin * 2.5);
                // Removing the listener keeps the sizing from repeating, and returning false skips
                // this frame so the new width shows on the next one.
                mobileLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

            Spinner spinCC = findTypedView(R.id.cc);
            String[] valuesCC = getContext().getResources().getStringArray(R.array.fw_mobile_widget_cc_list);
            // Both spinners use the same row layout, and their entries come from the two
            // string-array resources.
            spinCC.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_mobile_spinner, valuesCC));

            Spinner spinPrefix = findTypedView(R.id.mob_prefix);
            String[] valuesPrefix = getContext().getResources().getStringArray(R.array.fw_mobile_widget_prefix_list);
            spinPrefix.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_mobile_spinner, valuesPrefix));

            EditText mobileNumEditText = findTypedView(R.id.fw_mobile_num);
            mobileNumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        // Done on the number field starts the same login as the button.
                        attemptTokenLogin();
                        return true;
                    }
                    return false;
                }
            });

            mobileNumEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit to the number hides a previous error message.
                    hideError();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            spinCC = findTypedView(R.id.cc);
            spinPrefix = findTypedView(R.id.mob_prefix);
           // Touching either spinner also hides the keyboard and the error, through onTouch below.
           spinCC.setOnTouchListener(this);
           spinPrefix.setOnTouchListener(this);

            // Clicks are delivered to onViewClick, which starts the login for this id.
            setClickListener(R.id.btn_login, this);
        }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_token_login;
    }

    @Override public void onResume()
    {
        super.onResume();
        // Tracked on every resume, not only the first display.
        Analytics.trackScreen("Login");
    }

    @Override public void onViewClick(int id)
    {
        super.onViewClick(id);
        // The base class sees the click first; only the login button id starts an attempt here.
        if(id == R.id.btn_login)
            attemptTokenLogin();
    }

    @Override public boolean onTouch(View v, MotionEvent event)
    {
        int id = v.getId();
        if(id == R.id.cc || id == R.id.mob_prefix) {
            hideKeyboard(mobileWidget);
            hideError();
        }
        // Returning false leaves the touch unconsumed, so the spinner still opens after the
        // keyboard is hidden.
        return false;
    }
}
