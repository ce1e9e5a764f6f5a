/*
 * Registers a broker account from a username, a password and its confirmation, together with the
 * identity, names, mobile, email and parent account id carried by a Token. newInstance puts the
 * username and token into the arguments bundle, and onCreate reads them back. onViewCreated binds
 * the fields, prefills the username and passes the token to bindMobile. The register button and
 * the Done key on the confirmation field both call attemptRegistration, which hides the keyboard,
 * validates the input and then calls sendRegistration. On success the response's integer is passed
 * to the host activity's onIndexChanged, but only when that activity implements StatusListener.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.request.RegisterUserRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.RegisterUserResponse;
import ae.gov.oblavex.app.brokers.listeners.StatusListener;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.RegisterUserTask;
import ae.gov.oblavex.app.brokers.widget.AppBgOverlayView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass. Activities that contain this fragment may implement the
 * {@link StatusListener} interface to receive the registration result. Use the factory method to create
 * an instance of this fragment.
 */
public final class RegistrationFragment extends MobileNumberFragment
{
    /**
     * Set in onAttach only when the host activity implements StatusListener, and cleared in
     * onDetach, so the success callback checks it for null before use.
     */
    private StatusListener listener;
    private String         username;
    /**
     * Without a token, sendRegistration returns before building a request, so the register button
     * then has no effect.
     */
    private Token          token;
    private EditText       usernameField;
    private EditText       passwordField;
    /**
     * Only its width is computed in the pre-draw pass, from the row's own top position.
     */
    private LinearLayout   disableMobileLayout;

    private EditText confirmPasswordField;

    public RegistrationFragment()
    {
    }

    /**
     * The keys "EXTRAS_USERNAME" and "EXTRAS_TOKEN" must match those read in onCreate; the token
     * goes in through putSerializable.
     */
    public static RegistrationFragment newInstance(String username, Token token)
    {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle extras = new Bundle();
        extras.putString("EXTRAS_USERNAME", username);
        extras.putSerializable("EXTRAS_TOKEN", token);
        fragment.setArguments(extras);
        return fragment;
    }

    private void sendRegistration(String userName, String password)
    {
        // A null token ends the attempt silently: no request and no message.
        if(token == null)
            return;

        RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        // Identity, both names, mobile, email and parent account id come from the token; only the
        // username and password come from the form.
        registerUserRequest.setIdentity(token.getIdentity());
        registerUserRequest.setUserName(userName);
        registerUserRequest.setPassword(password);
        registerUserRequest.setPersonNameEn(token.getBrokerNameEn());
        registerUserRequest.setPersonNameAr(token.getBrokerNameAr());
        registerUserRequest.setMobileNo(token.getMobile()) ;
        // Phone, ID number, secret question and answer, and security token are always sent as
        // empty strings.
        registerUserRequest.setPhoneNo("");
        registerUserRequest.setEmail(token.getEmail());
        registerUserRequest.setIDNumber("");
        registerUserRequest.setSecretQuestionId("");
        registerUserRequest.setUserSecretAnswer("");
        registerUserRequest.setParentSsoAccountId(token.getParentSsoAccountId());
        registerUserRequest.setSecurityToken("");

        new RegisterUserTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                RegisterUserResponse registerUserResponse = (RegisterUserResponse)response;
                if(registerUserResponse != null)
                {
                    if(RegistrationFragment.this.listener != null){
                        // The response's integer value is forwarded as the new index, and only
                        // while a listener is attached.
                        RegistrationFragment.this.listener.onIndexChanged(registerUserResponse.getResponse().intValue());
                    }
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task) {

            }
        },registerUserRequest);
    }

    /**
     * Checks run in order and stop at the first failure, which puts an error on that one field.
     * For example, username "bob", password "abc" and confirmation "abd" pass the three emptiness
     * checks, then the fourth check sets the mismatch error on the confirmation field. Values are
     * trimmed first, so " abc " and "abc" count as equal.
     */
    private boolean validateInputs()
    {
        String userName = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String confirmationPassword = confirmPasswordField.getText().toString().trim();

        if(TextUtils.isEmpty(userName))
        {
            usernameField.setError(getString(R.string.please_enter_username));
            return false;
        }

        if(TextUtils.isEmpty(password))
        {
            passwordField.setError(getString(R.string.please_enter_password));
            return false;
        }

        if(TextUtils.isEmpty(confirmationPassword))
        {
            confirmPasswordField.setError(getString(R.string.please_enter_confirm_password));
            return false;
        }

        if(!password.equals(confirmationPassword))
        {
            confirmPasswordField.setError(getString(R.string.confirm_password_validation));
            return false;
        }

        return true;
    }

    /**
     * The values sent are trimmed exactly as validateInputs trims them, so leading or trailing
     * spaces never reach the request.
     */
    private void attemptRegistration()
    {
        View view = getView();
        if(view != null)
            hideKeyboard(view);

        String userName = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if(validateInputs())
            sendRegistration(userName,password);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener is taken from getActivity(), which is the same context passed to onAttach
        // once the instanceof check passes.
        if(context instanceof Activity && ((Activity)context) instanceof StatusListener)
            listener = (StatusListener)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disableMobileLayout  = findTypedView(R.id.view_disable_mobile);

        usernameField   = findTypedView(R.id.username);
        passwordField   = findTypedView(R.id.password);
        confirmPasswordField = findTypedView(R.id.confirm_password);

        final LinearLayout registrationLayout = findTypedView(R.id.registration_layout);
        // The pre-draw listener runs after layout, when getTop is known, and narrows each row to
        // the width the overlay background allows at that row's height. Row k is placed at y +
        // k*(margin + minHeight). With y=100, margin=16 and minHeight=48, the username row sits at
        // 164, the password row at 228 and the confirmation row at 292.
        registrationLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                float y = registrationLayout.getTop();

                AppBgOverlayView bg = findTypedView(R.id.registration_app_bg);

                // Both sizes are read as whole pixels and used only as offsets and heights in the
                // estimates below.
                float margin = getContext().getResources().getDimensionPixelSize(R.dimen.ownership_left_margin);
                float spinnerMinMeight = getContext().getResources().getDimensionPixelSize(R.dimen.fw_edittext_minHeight);
                
                int targetWidth = bg.interpolateY(y);

                ViewGroup.LayoutParams layoutParams1        = disableMobileLayout.getLayoutParams();
                ((LinearLayout.LayoutParams)layoutParams1).width       = (int)(targetWidth - margin *2);

                targetWidth = bg.interpolateY(y + spinnerMinMeight+ margin);

                ViewGroup.LayoutParams layoutParams       = usernameField.getLayoutParams();
                ((LinearLayout.LayoutParams)layoutParams).width       = (int)(targetWidth - margin * 2.2);
                usernameField.setLayoutParams(layoutParams);

                targetWidth = bg.interpolateY(y + margin*2 + 2*spinnerMinMeight);

                ViewGroup.LayoutParams layoutParams2       = passwordField.getLayoutParams();
                ((LinearLayout.LayoutParams)layoutParams2).width       = (int)(targetWidth - margin * 2.3 );
                passwordField.setLayoutParams(layoutParams2);

                targetWidth = bg.interpolateY(y + margin*3 + 3*spinnerMinMeight);

                ViewGroup.LayoutParams layoutParams3       = confirmPasswordField.getLayoutParams();
                ((LinearLayout.LayoutParams)layoutParams3).width       = (int)(targetWidth - margin * 2.4 );
                confirmPasswordField.setLayoutParams(layoutParams3);

                // Removing the listener makes the sizing run once. Returning false cancels the
                // current frame, so the next draw uses the new widths.
                registrationLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });


        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Pressing Done on the last field submits the form, the same as the register
                // button.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    attemptRegistration();
                    return true;
                }
                return false;
            }
        });

        // This fragment is the click handler, and onClick routes the register id to
        // attemptRegistration.
        setClickListener(R.id.register,this);

        // A null username fills the field with "" rather than leaving earlier text.
        usernameField.setText(username!=null?username.trim():"");
        bindMobile(token);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments, username and token both stay null.
        if (getArguments() != null)
        {
            username = getArguments().getString("EXTRAS_USERNAME");
            Serializable serializable = getArguments().getSerializable("EXTRAS_TOKEN");
            if (serializable != null)
                token = (Token) serializable;
        }
    }

    @Override public int getLayoutResId() {
        return R.layout.fragment_registration;
    }

    @Override public void onDetach()
    {
        super.onDetach();
        // Cleared so that a response arriving after detach does not call into the old activity.
        listener = null;
    }

    @Override public void onClick(View v)
    {
        // The base class handles the click first; only the register id starts a registration here.
        super.onClick(v);
        if(v.getId() == R.id.register)
            attemptRegistration();
    }
}
