/*
 * Drives investor sign-in through fragments swapped in one container. It starts on the login step;
 * when that step reports a mobile through onResult, the full number is kept as the token and the
 * verify-token step is pushed. onTokenVerified then authenticates with that token: on success it
 * stores the user on the app instance and moves to the property list, and on failure it offers the
 * registration step. Fragments read the stored token back through getToken.
 */
package ae.gov.oblavex.app.developers.lib.activities.investor;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.gov.oblavex.app.developers.lib.DeveloperApp;
import ae.gov.oblavex.app.developers.lib.R;
import ae.gov.oblavex.app.developers.lib.activities.BaseDrawerActivity;
import ae.gov.oblavex.app.developers.lib.entity.request.AuthenticateUserRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.AuthenticateUserResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.VerifyTokenResponse;
import ae.gov.oblavex.app.developers.lib.fragments.investor.LoginFragment;
import ae.gov.oblavex.app.developers.lib.fragments.investor.RegisterFragment;
import ae.gov.oblavex.app.developers.lib.fragments.investor.VerifyTokenFragment;
import ae.gov.oblavex.app.developers.lib.listener.StringPairListener;
import ae.gov.oblavex.app.developers.lib.task.ApiTask;
import ae.gov.oblavex.app.developers.lib.task.AuthenticateUserTask;

import android.graphics.Color;
import android.os.Bundle;

public class InvestorSignActivity extends BaseDrawerActivity implements StringPairListener,
        VerifyTokenFragment.VerifyTokenListener {

    private final String TAG = InvestorSignActivity.class.getSimpleName();

    private String token;


    @Override
    public final int getLayoutResId() {
        return R.layout.activity_investor_sign;
    }

    @Override
    public final void onTokenVerified(VerifyTokenResponse response) {
        // Only a response text equal to "true", in any letter case, counts as verified; anything
        // else leaves the user on the verify step with a message.
        if (response.getResponse().equalsIgnoreCase("true")) {
            new AuthenticateUserTask(this).execute(new ApiTask.DefaultCallback() {
                @Override
                public void onSuccess(BaseResponse response,ApiTask task) {
                    AuthenticateUserResponse authenticateUserResponse=(AuthenticateUserResponse)response;
                    // The app-wide debugMode flag and current user are set before the property
                    // list opens; finish removes this screen so back does not return to it.
                    DeveloperApp.getInstance().debugMode=true;
                    DeveloperApp.getInstance().currentUser=authenticateUserResponse.getResponse();
                    openActivity(PropertyListActivity.class);
                    finish();
                }

                @Override
                public void onFailure(BaseResponse errorResponse,ApiTask task) {
                    // show mobile registration page
                    showDialog(R.string.mobile_not_registered, R.string.register, new Runnable() {
                        @Override
                        public void run() {
                            // onBackPressed first pops the verify step, so the registration step
                            // is pushed over the login step rather than over the verify step.
                            onBackPressed();
                            showRegistrationStep();
                        }
                    }, R.string.fw_dialog_cancel,null);

                }
            }, new AuthenticateUserRequest(token));
        } else {
            showMessage(R.string.not_valid_token,new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    public final void showRegistrationStep() {
        replaceFragment(R.id.fragment_container, new RegisterFragment(), true);
    }

    public final void showMobileStep() {
        replaceFragment(R.id.fragment_container, new LoginFragment(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The initial login step passes false for the last argument, while every later step is
        // pushed with true.
        replaceFragment(R.id.fragment_container, new LoginFragment(), false);
        findView(R.id.rdc_action_bar).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onResult(String fullMobile, String mobile) {
        // The full number becomes the token sent to authentication, while only the second value
        // reaches the verify step as EXTRA_TOKEN; a null second value stops the flow with an
        // invalid-mobile toast.
        token = fullMobile;
        if (mobile != null) {
            VerifyTokenFragment verifyTokenFragment = new VerifyTokenFragment();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_TOKEN",mobile);
            verifyTokenFragment.setArguments(bundle);
            replaceFragment(R.id.fragment_container, verifyTokenFragment, true);
        } else {
            DialogUtils.showToast(this, R.string.fw_invalid_mobile);
        }
    }

    @Override
    public final String getToken() {
        // Returns null until onResult has run.
        return token;
    }

    @Override
    public final boolean isLogoMode() {
        return true;
    }
}
