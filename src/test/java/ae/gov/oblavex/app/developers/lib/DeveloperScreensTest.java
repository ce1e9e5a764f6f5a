/*
 * Exercises the developers screens under DeveloperApp, and once under the Brokers App, by starting
 * activities, tapping views and reading texts. Background loading is waited out by await, which
 * runs the main looper and polls a condition, while start turns each intent a tap recorded into a
 * live activity so navigation is walked screen by screen. openCreekVista chains these from the
 * developers list to one project's details and is shared by three tests. DeveloperApp's debugMode
 * marks an investor as signed in; the logout tap clears it.
 */
package ae.gov.oblavex.app.developers.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.android.framework.activity.FrameworkBaseActivity;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.user.UserFactory;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.gov.oblavex.app.developers.lib.activities.DashboardActivity;
import ae.gov.oblavex.app.developers.lib.activities.MainActivity;
import ae.gov.oblavex.app.developers.lib.activities.MediaGalleryActivity;
import ae.gov.oblavex.app.developers.lib.activities.ProjectDetailsActivity;
import ae.gov.oblavex.app.developers.lib.activities.VideoActivity;
import ae.gov.oblavex.app.developers.lib.activities.investor.InvestorSignActivity;
import ae.gov.oblavex.app.developers.lib.activities.investor.PropertyListActivity;
import ae.gov.oblavex.app.developers.lib.entity.Project;
import ae.gov.oblavex.app.developers.lib.fragments.map.LandsMapFragment;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import registry.TestRegistry;

/**
 * DeveloperApp is the application for every test unless a test's own Config names another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeveloperApp.class)
public class DeveloperScreensTest {

    /** Runs the main looper while the app's background tasks work, until done holds (5 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms sleeps give the 5 s; on timeout it returns without failing, so
        // callers assert the state themselves afterwards.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks posted to the main looper, such as results delivered from background
            // work; the sleep gives that work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
    }

    /** Taps a view; returns the screen it asked for, if any. */
    static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the next started intent off the screen's queue, so it is
        // null when the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the component's name; the unchecked cast leaves it to
        // the caller to expect the right type.
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume until it is visible, with the
        // intent as its own.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asserts the names the list's cards show, once they are loaded. */
    static void assertNames(List<String> expected, View list) throws InterruptedException {
        // The names are read again on every poll, so after a timeout the assertion below shows the
        // last list seen.
        List<String> names = new ArrayList<>();
        await(() -> {
            names.clear();
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                names.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
            }
            return names.equals(expected);
        });
        assertEquals(expected, names);
    }

    /** From the developers list to Creek Vista, built by Emaar Properties' sub-developer Emaar Development. */
    static Activity openCreekVista() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup developers = main.findViewById(R.id.developer_list);
        assertNames(List.of("Emaar Properties", "Select Group"), developers);
        // The first card's click records an intent, which start turns into the master developer's
        // screen.
        developers.getChildAt(0).performClick();
        Activity emaar = start(shadowOf(main).getNextStartedActivity());
        assertEquals("Emaar Properties", text(emaar, R.id.txt_name));
        ViewGroup list = emaar.findViewById(android.R.id.list);
        assertNames(List.of("Bay Square Offices", "Emaar Development"), list);
        // Index 1 is the second card, the sub-developer, matching the order asserted just above.
        list.getChildAt(1).performClick();
        Activity sub = start(shadowOf(emaar).getNextStartedActivity());
        ViewGroup projects = sub.findViewById(android.R.id.list);
        assertNames(List.of("Creek Vista Residences"), projects);
        projects.getChildAt(0).performClick();
        Activity details = start(shadowOf(sub).getNextStartedActivity());
        // fragmentData is set once the project has been fetched, so details are only returned when
        // loaded.
        await(() -> ((FrameworkBaseActivity) details).fragmentData != null);
        return details;
    }

    @Test
    public void developersAreSearchedByTheirProjectsName() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View list = main.findViewById(R.id.developer_list);
        assertNames(List.of("Emaar Properties", "Select Group"), list);

        type(main, R.id.edt_search, "marina");
        tap(main, R.id.btn_search);
        // "marina" keeps only the developer with a project of that name, as the matching runs on
        // project names.
        assertNames(List.of("Select Group"), list);

        // a master developer is found by its sub-developer's project
        type(main, R.id.edt_search, "Creek");
        tap(main, R.id.btn_search);
        assertNames(List.of("Emaar Properties"), list);

        type(main, R.id.edt_search, "no such project");
        tap(main, R.id.btn_search);
        assertNames(List.of(), list);
        // An empty result shows the no-data view instead of cards.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void projectDetailsAreFetchedAndShown() throws Exception {
        Activity details = openCreekVista();

        // fragmentData holds the fetched Project whose number the screen then shows.
        assertEquals("1201", ((Project) ((FrameworkBaseActivity) details).fragmentData).getProjectNumber());
        assertEquals("Creek Vista Residences", text(details, R.id.txt_name));
        assertEquals("1201", text(details, R.id.txt_number));
        assertEquals("Emaar Development", text(details, R.id.txt_developer_name));
        assertEquals("Emaar Properties", text(details, R.id.txt_master_developer_name));
        assertEquals("Emirates Bank", text(details, R.id.txt_bank_name));
        assertEquals("31", text(details, R.id.txt_trust_account_number));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_photos).getVisibility());
        // two media: the gallery offers the next one
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void landsMapDrawsTheProjectsLandAndATapShowsItsPanel() throws Exception {
        // Built through an ActivityController from the opened details' intent, so the screen can
        // be recreated later in the test.
        ActivityController<ProjectDetailsActivity> screen =
                Robolectric.buildActivity(ProjectDetailsActivity.class, openCreekVista().getIntent()).setup();
        Activity details = screen.get();
        tap(details, R.id.dummy_map);
        // idleFor moves the looper clock 2 s forward, running the delayed tasks that load the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the map loads
        // The map fragment is found by its tag "mapf"; its first marker is the project's land.
        GoogleMap map = ((LandsMapFragment) details.getFragmentManager().findFragmentByTag("mapf")).getMap();
        Marker land = map.getMarkers().get(0);
        assertEquals(25.2049, land.getPosition().latitude, 1e-5);
        assertEquals(55.3497, land.getPosition().longitude, 1e-5);

        map.performMarkerClick(land);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, details.findViewById(R.id.emap_view_info).getVisibility());
        assertEquals("364-0112", text(details, R.id.txt_num));
        assertEquals("Al Khairan First", text(details, R.id.txt_area));
        // the screen turned, the panel's navigate button still leads to the land
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        String navigation = tap(screen.get(), R.id.btn_navigate).getData().toString();
        // The navigate intent's data starts with the navigation scheme and the land's latitude.
        assertTrue(navigation, navigation.startsWith("google.navigation:q=25.2049"));
    }

    @Test
    public void projectsVideoOpensThePlayerAndItsPhotoTheGallery() throws Exception {
        Activity details = openCreekVista();
        ((ViewGroup) details.findViewById(R.id.image_pager)).getChildAt(0).performClick();
        await(() -> details.findViewById(R.id.photo_grid) != null);
        ViewGroup grid = details.findViewById(R.id.photo_grid);
        // The first tile is the photo and the second the video; only the video carries the play
        // overlay.
        View photo = grid.getChildAt(0), video = grid.getChildAt(1);

        assertEquals(View.GONE, photo.findViewById(R.id.video_play).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_play).getVisibility());
        video.findViewById(R.id.photo_grid_img).performClick();
        // Only the intent is checked; the player activity is never started here.
        assertEquals(VideoActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        photo.findViewById(R.id.photo_grid_img).performClick();
        Activity gallery = start(shadowOf(details).getNextStartedActivity());
        assertTrue(gallery instanceof MediaGalleryActivity);
        await(() -> gallery.findViewById(R.id.image) != null);
        // The gallery pages through both media, photo and video, so its adapter counts 2.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertNotNull(gallery.findViewById(R.id.image)); // the photo's page
    }

    @Test
    public void sideMenuOpensItsScreens() throws Exception {
        DeveloperApp app = DeveloperApp.getInstance();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // Null means the tap started nothing, as this screen is already open.
        assertNull(tap(main, R.id.mnu_home_page)); // already there
        assertEquals(InvestorSignActivity.class.getName(), tap(main, R.id.mnu_investor_login).getComponent().getClassName());
        Activity contact = start(tap(main, R.id.mnu_contact_us));
        assertTrue(contact instanceof DashboardActivity);
        assertEquals(contact.getString(R.string.dld_phone), text(contact, R.id.phone));
        assertEquals(Intent.ACTION_DIAL, tap(contact, R.id.phone).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the map loads: the office's marker
        List<Marker> office = new ArrayList<>();
        ((SupportMapFragment) contact.getFragmentManager().findFragmentByTag("contact_map")).getMapAsync(map -> office.addAll(map.getMarkers()));
        assertEquals(55.315929, office.get(0).getPosition().longitude, 1e-6);
        // An id that is no menu item is not handled, so false is returned.
        assertFalse(app.onNavItemSelected(main, R.id.btn_search, null));

        // debugMode is read when the main screen builds its menu, so a new MainActivity is set up
        // to show the investor's items.
        app.debugMode = true; // an investor signed in: his menu
        MainActivity signedIn = Robolectric.setupActivity(MainActivity.class);
        assertNull(signedIn.findViewById(R.id.mnu_investor_login));
        assertEquals(PropertyListActivity.class.getName(), tap(signedIn, R.id.mnu_investor_page).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap(signedIn, R.id.mnu_logout).getComponent().getClassName());
        // Logout restarts the main screen, finishes this one and clears debugMode.
        assertTrue(signedIn.isFinishing());
        assertFalse(app.debugMode);
    }

    @Test
    @Config(application = App.class) // in the Brokers app, whose broker's menu has its own Logout of the same id
    public void investorsLogoutSignsOutTheInvestorAndNotTheBroker() throws Exception {
        // A broker profile made from an empty token is put in the session to check it is left
        // untouched.
        UserProfile broker = UserFactory.create(new Token());
        UserSessionManager.getInstance().user = broker;
        DeveloperApp.getInstance().debugMode = true; // an investor signed in
        MainActivity signedIn = Robolectric.setupActivity(MainActivity.class);

        assertEquals(MainActivity.class.getName(), tap(signedIn, R.id.mnu_logout).getComponent().getClassName());
        assertFalse(DeveloperApp.getInstance().debugMode);
        // The very same profile object must remain, not a copy or null.
        assertSame(broker, UserSessionManager.getInstance().user);
        // This test class has no After step, so the broker is cleared here for the tests that
        // follow.
        UserSessionManager.getInstance().user = null;
    }

    @Test
    public void imageUrlsKeepFullUrlsAndPutPathsOnTheRegistryHost() {
        // A full URL is returned unchanged.
        assertEquals("https://cdn.example/a.png", ImageUrlBuilder.build("https://cdn.example/a.png"));
        // A path is trimmed, its space encoded as %20, and put after the registry URL.
        assertEquals(TestRegistry.url() + "/media/tower%20a.png", ImageUrlBuilder.build(" /media/tower a.png "));
        // A path without a leading slash gets one.
        assertEquals(TestRegistry.url() + "/media/x.png", ImageUrlBuilder.build("media/x.png"));
        // Blank or null input gives null rather than a URL.
        assertNull(ImageUrlBuilder.build(" "));
        assertNull(ImageUrlBuilder.build(null));
    }
}
