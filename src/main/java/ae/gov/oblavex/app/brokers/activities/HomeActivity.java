/*
 * Runs the logged-out home screen in one container, swapping in the section of each bottom bar tab
 * and stacking detail screens on top of it. select empties the back stack before showing a tab's
 * section. The area, broker, certificate, office and contact callbacks add their screens to the
 * back stack, so Back returns to the list. Developers, projects and broker transactions open as
 * separate activities instead. The title is refreshed by posting showTitle after each change, and
 * a search typed where no list is shown waits in pendingQuery until the all brokers section takes
 * it.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;
import ae.gov.oblavex.app.brokers.enums.CertValidationType;
import ae.gov.oblavex.app.brokers.fragments.AllBrokersFragment;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.fragments.BrokerDetailsFragment;
import ae.gov.oblavex.app.brokers.fragments.BrokerListFragment;
import ae.gov.oblavex.app.brokers.fragments.BrokerProjectsFragment;
import ae.gov.oblavex.app.brokers.fragments.BrokersByAreaFragment;
import ae.gov.oblavex.app.brokers.fragments.DubaiMapFragment;
import ae.gov.oblavex.app.brokers.fragments.GroupABrokerListFragment;
import ae.gov.oblavex.app.brokers.fragments.NationalBrokerListFragment;
import ae.gov.oblavex.app.brokers.fragments.OfficeDetailsFragment;
import ae.gov.oblavex.app.brokers.fragments.OfficeListFragment;
import ae.gov.oblavex.app.brokers.fragments.OwnershipCertificateFragment;
import ae.gov.oblavex.app.brokers.fragments.PropertyInfoFragment;
import ae.gov.oblavex.app.brokers.listeners.EntitySelectionListener;
import ae.gov.oblavex.app.brokers.listeners.SelectionListener;
import ae.gov.oblavex.app.brokers.listeners.TitleProvider;
import ae.gov.oblavex.app.developers.lib.activities.ProjectDetailsActivity;
import ae.gov.oblavex.app.developers.lib.activities.ProjectListActivity;
import ae.gov.oblavex.app.developers.lib.adapters.CardAdapter;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.MainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The home screen of a user who is not logged in: the bottom bar's brokers (all, nationals, group A),
 * developers and their projects, brokers by area, offices and certificate validation, and the details they open.
 */
public class HomeActivity extends BrokerBaseActivity implements SelectionListener, EntitySelectionListener,
        CardAdapter.DeveloperClickListener {

    /**
     * Created in onCreate, and onProgressChanged goes through it, so a tab can only be selected
     * once onCreate has run.
     */
    private BottomBarFragment bottomBar;

    /**
     * The type the certificate form is opened with; validateCertificate sets it, and it is reused
     * whenever the certificate tab is selected later.
     */
    private CertValidationType certType = CertValidationType.OWNER_PROPERTY;

    // a search made where no list is shown, run on the list of all brokers
    private String pendingQuery;

    // shows the label of the screen now in the container as the title
    private final Runnable showTitle = new Runnable() {
        // Posted rather than run at once, so it reads the container after the pending fragment
        // change or back stack pop has taken effect; isAdded skips a fragment still on its way
        // out, and any other fragment leaves the title as it was.
        @Override
        public void run() {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_container);
            if (fragment instanceof TitleProvider && fragment.isAdded()) {
                setTitle(((TitleProvider) fragment).getLabel());
            } else if (fragment instanceof MainFragment) { // the developers library's projects: By Project
                setTitle(getString(R.string.nav_by_project));
            }
        }
    };

    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_home;
    }

    @Override
    public final String getName() {
        return "Home";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomBar = new BottomBarFragment();
        // Added without a back stack entry, so Back never removes the bar.
        replaceFragment(R.id.home_bottom_container, bottomBar, false);

        ((EditText) findView(R.id.home_search_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action and the go button both trim the text and call search;
                // returning true consumes the action.
                search(v.getText().toString().trim());
                return true;
            }
        });
        setClickListener(R.id.home_search_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((EditText) findView(R.id.home_search_text)).getText().toString().trim());
            }
        });
        // On recreation the fragment manager restores the section that was shown, so a section is
        // only opened on a fresh start, where it would otherwise replace the restored screen.
        if (savedInstanceState == null) {
            showSection(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent for any later reads.
        setIntent(intent);
        showSection(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super pops the back stack first, and the posted title then reads the screen Back has
        // left in the container.
        handler.post(showTitle);
    }

    /**
     * Opens the section the intent names ("HOME_EXTRAS", a bottom bar tab), all brokers when none.
     */
    private void showSection(final Intent intent) {
        // once the bottom bar has its views
        handler.post(new Runnable() {
            @Override
            public void run() {
                // CERT_TYPE wins over HOME_EXTRAS; with neither extra the all brokers tab is
                // selected.
                if (intent.hasExtra("CERT_TYPE")) {
                    validateCertificate(CertValidationType.fromId(
                            intent.getIntExtra("CERT_TYPE", CertValidationType.OWNER_PROPERTY.id)));
                } else {
                    onProgressChanged(intent.getIntExtra("HOME_EXTRAS", R.id.bottom_bar_all));
                }
            }
        });
    }

    /**
     * Selects the bottom bar tab of that id, which shows its section.
     */
    public final void onProgressChanged(int actionId) {
        bottomBar.selectTab(actionId);
    }

    /**
     * Opens the certificate validation form for the type; a form already shown takes the new type.
     */
    public final void validateCertificate(CertValidationType type) {
        certType = type;
        // select returns early when the form is already shown, so this broadcast is what lets a
        // shown OwnershipCertificateFragment switch to the new type.
        Intent changed = new Intent("ACTION_CERT_VAL_CHANGED");
        changed.putExtra("CERT_TYPE", type.id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(changed);
        onProgressChanged(R.id.bottom_bar_certificate);
    }

    /**
     * Shows the section of a bottom bar tab.
     */
    @Override
    public final void select(int id) {
        // Read before the switch so the certificate case can tell whether the form is already in
        // the container.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_container);
        Fragment fragment;
        switch (id) {
            case R.id.bottom_bar_nationals:
                fragment = new NationalBrokerListFragment();
                break;
            case R.id.bottom_bar_group:
                fragment = new GroupABrokerListFragment();
                break;
            case R.id.bottom_bar_projects:
                fragment = new MainFragment();
                break;
            case R.id.bottom_bar_area:
                fragment = new DubaiMapFragment();
                break;
            case R.id.bottom_bar_offices:
                fragment = new OfficeListFragment();
                break;
            case R.id.bottom_bar_certificate:
                if (current instanceof OwnershipCertificateFragment) {
                    return;
                }
                fragment = OwnershipCertificateFragment.newInstance(certType);
                break;
            // Any id not listed above, bottom_bar_all included, shows all brokers; pendingQuery is
            // handed over once and cleared, e.g. searching "ali" on the map sets it to "ali", the
            // new list starts with searchQuery "ali", and a later tab change shows the full list.
            default:
                AllBrokersFragment all = new AllBrokersFragment();
                all.searchQuery = pendingQuery;
                pendingQuery = null;
                fragment = all;
                break;
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so detail screens opened
        // from the old section go away and nothing from an earlier tab is left for Back to return
        // to.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The section itself goes in without a back stack entry.
        show(fragment, false);
    }

    /**
     * Shows or hides the search bar.
     */
    @Override
    public final void reset() {
        View searchBar = findView(R.id.home_search_layout);
        // Each call flips the bar between VISIBLE and GONE.
        searchBar.setVisibility(searchBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Searches the brokers or offices shown; elsewhere, all brokers.
     */
    private void search(String query) {
        // The keyboard is hidden before the query is handed on, whichever branch takes it.
        hideKeyboard(findView(R.id.home_search_text));
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (current instanceof OfficeListFragment) {
            ((OfficeListFragment) current).searchOffices(query);
        } else if (current instanceof BrokerListFragment) {
            ((BrokerListFragment) current).searchBrokers(query);
        } else {
            // Parks the query and selects the all brokers tab; select then gives it to the new
            // AllBrokersFragment.
            pendingQuery = query;
            onProgressChanged(R.id.bottom_bar_all);
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        replaceFragment(R.id.home_container, fragment, addToBackStack);
        handler.post(showTitle);
    }

    @Override
    public final void clearSelection() {
        // Only refreshes the title to match the container.
        handler.post(showTitle);
    }

    @Override
    public final void onAreaSelected(AreaLookup area) {
        // Detail screens go onto the back stack, unlike a tab's section.
        show(BrokersByAreaFragment.newInstance(area), true);
    }

    /**
     * Shows the projects of the broker.
     */
    @Override
    public final void onBrokerSelected(Broker broker) {
        show(BrokerProjectsFragment.newInstance(broker), true);
    }

    @Override
    public final void onCertificateSelected(CertificateValidationInfo certificate) {
        show(PropertyInfoFragment.newInstance(certificate), true);
    }

    @Override
    public final void onDeveloperClick(Developer developer, View view) {
        onDeveloperSelected(developer);
    }

    @Override
    public final void onDeveloperSelected(Developer developer) {
        // Developers and projects open the developers library's activities rather than a fragment
        // in this container.
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("dev", developer);
        startActivity(intent);
    }

    @Override
    public final void onProjectSelected(Project project) {
        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("PROJECT", project);
        startActivity(intent);
    }

    /**
     * Opens the transactions of the broker.
     */
    @Override
    public final void onBrokerDetails(Broker broker) {
        Intent intent = new Intent(this, TransactionActivity.class);
        intent.putExtra("broker", broker);
        startActivity(intent);
        // Called right after startActivity, so it sets the enter and exit animations of this
        // switch.
        overridePendingTransition(R.anim.usc_stack_in, R.anim.usc_stack_out);
    }

    /**
     * Shows the office of that number with its brokers.
     */
    @Override
    public final void onFilterChanged(String officeNumber) {
        show(OfficeDetailsFragment.newInstance(officeNumber), true);
    }

    /**
     * Shows the broker's own details.
     */
    @Override
    public final void onBrokerContact(Broker broker) {
        show(BrokerDetailsFragment.newInstance(broker), true);
    }
}
