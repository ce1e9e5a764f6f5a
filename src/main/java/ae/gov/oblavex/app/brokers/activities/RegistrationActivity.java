/*
 * Runs the registration flow in a single container. It starts with UserAvailabilityFragment for
 * the Token passed in the EXTRAS_REGISTRATION extra. onFinished then swaps in a login or a
 * registration fragment for the checked user name, both carrying the same token. When a fragment
 * reports an SSO account id through onProgressChanged or onIndexChanged, the id is written into
 * the token. A UserProfile is then built and saved, and the app moves to the dashboard with a
 * success message.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.user.UserFactory;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.fragments.CredentialsLoginFragment;
import ae.gov.oblavex.app.brokers.fragments.RegistrationFragment;
import ae.gov.oblavex.app.brokers.fragments.UserAvailabilityFragment;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.listeners.StatusListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;

public class RegistrationActivity extends BrokerBaseActivity implements SelectionListener, StatusListener {

    /**
     * Read once in onCreate and passed to every fragment. It stays null when the extra is missing,
     * and updateSsoAccount then does nothing.
     */
    private Token token;

    @Override
    public final void onFinished(boolean toLogin, String userName) {

        Fragment fragment;

        // toLogin picks the credentials login screen, and false picks registration. Both receive
        // the user name from the availability step and the same token.
        if (toLogin) {
            fragment = CredentialsLoginFragment.newInstance(userName, token);
        } else {
            fragment = RegistrationFragment.newInstance(userName, token);
        }


        replaceFragment(R.id.registration_container, fragment, true);
    }

    @Override
    public final void select(int selection) {
        finish();
        App.navigateHome(this, selection);
    }

    @Override
    public final void onProgressChanged(int index) {
        updateSsoAccount(index);
    }

    @Override
    public final void onIndexChanged(int index) {
        updateSsoAccount(index);
    }

    /**
     * The token is changed in place before UserFactory builds the profile, so the saved user
     * carries the new account id; with a null token nothing is saved and no navigation happens.
     */
    private void updateSsoAccount(int ssoAccountId) {
        if (token != null) {
            token.setSsoAccountId(ssoAccountId);

            UserProfile user = UserFactory.create(token);
            App.saveUser(user);

            navigateToDashboardWithMessage(this, R.string.succeess_registration);
        }
    }

    @Override
    public final void refreshContent() {
        super.refreshContent();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.registration_container);
        // The title follows the fragment currently in the container only when it implements
        // TitleProvider; the instanceof test alone already rules out null.
        if (fragment != null && fragment instanceof TitleProvider) {
            setTitle(((TitleProvider) fragment).getLabel());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing extra leaves token null; a present value must be a Token, or the cast
            // throws.
            Serializable serializable = getIntent().getExtras().getSerializable("EXTRAS_REGISTRATION");
            if (serializable != null)
                token = ((Token) serializable);
        }

        replaceFragment(R.id.registration_container, UserAvailabilityFragment.newInstance(token), false);

        replaceFragment(R.id.registration_bottom_container, new BottomBarFragment(), false);

        super.setViewVisibility(R.id.btn_nav, View.GONE);
        super.setViewVisibility(R.id.fw_ab_back, View.VISIBLE);
        super.setViewVisibility(R.id.extra_action, View.GONE);
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_registration;
    }

    @Override
    public final void reset() {

    }

    /**
     * @return returns the Name of this Activity
     */
    @Override
    public final String getName() {
        return "Register";
    }
}
