package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.user.UserFactory;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.fragments.TokenLoginFragment;
import ae.gov.oblavex.app.brokers.fragments.TokenVerifyFragment;
import ae.gov.oblavex.app.brokers.listeners.TokenListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Logs a broker in by the mobile number: a token is sent to it and verified; a registered broker then
 * goes to the dashboard, one without a user yet to the registration.
 */
public class LoginActivity extends BottomBarActivity implements TokenListener {

    // whether the broker of the token has a user already
    private boolean registered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on the first create. After recreation, the fragment manager restores the login
        // container, and registered is read back from the saved state.
        if (savedInstanceState == null) {
            replaceFragment(R.id.login_container, new TokenLoginFragment(), false);
        } else {
            registered = savedInstanceState.getBoolean("registered");
        }
        // Replaced on every create, recreation included.
        replaceFragment(R.id.login_bottom_container, new BottomBarFragment(), false);

        super.setViewVisibility(R.id.btn_nav, View.GONE);
        super.setViewVisibility(R.id.fw_ab_back, View.VISIBLE);
        super.setViewVisibility(R.id.extra_action, View.GONE);
    }

    /**
     * The token was sent to a registered broker's mobile: verify it to log in.
     */
    @Override
    public final void onTokenReceived(Token token) {
        verifyToken(token, true);
    }

    /**
     * The token was sent to the mobile of a broker without a user: verify it to register.
     */
    @Override
    public final void onTokenRefreshed(Token token) {
        verifyToken(token, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("registered", registered);
    }

    private void verifyToken(Token token, boolean registered) {
        // Kept so that onTokenExpired, which follows verification, knows where to go. It is saved
        // across recreation.
        this.registered = registered;
        // Put on the back stack so back returns to the number entry.
        replaceFragment(R.id.login_container, TokenVerifyFragment.newInstance(token), true);
    }

    /**
     * The token was verified: logs the broker in, or opens the registration.
     */
    @Override
    public final void onTokenExpired(Token token) {
        Intent intent;
        if (registered) {
            App.saveUser(UserFactory.create(token));
            intent = new Intent(this, DashBoardActivity.class);
            // Clears the task so back cannot return to the login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(this, RegistrationActivity.class);
            // The registration opens on top of this task and gets the token under
            // EXTRAS_REGISTRATION.
            intent.putExtra("EXTRAS_REGISTRATION", token);
        }
        startActivity(intent);
        finish();
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_login;
    }

    @Override
    public final String getName() {
        return "Login";
    }
}
