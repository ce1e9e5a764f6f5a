/*
 * Checks under Robolectric that screen views and events sent through Analytics reach each tracker
 * added to the current manager, and that a started activity is logged as a screen only when its
 * Toggle does not turn it off. Recorder trackers write each call as a string and count down a
 * latch, so a test waits for the expected number of calls before it compares the strings. setUp
 * first drains screens queued earlier, then installs a fresh manager that each test adds its
 * recorders to.
 */
package ae.evdevio.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ae.evdevio.android.analytics.base.BaseTracker;
import ae.evdevio.android.analytics.base.DefaultActivityTracker;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    static class Recorder extends BaseTracker {
        final List<String> seen = new CopyOnWriteArrayList<>();
        /**
         * Counts down once per logged call; delivery is queued, so the tests await it before they
         * read seen.
         */
        final CountDownLatch latch;

        Recorder(int expected) {
            latch = new CountDownLatch(expected);
        }

        @Override
        public void init(AnalyticsManager manager) {
        }

        @Override
        public void setProperty(String key, String value) {
        }

        @Override
        public void logEvent(String category, String action, Map<String, String> params) {
            // The expected strings show the form of encodeParams: nothing for a screen without
            // params, and mode:token; for one entry.
            seen.add("event " + category + "/" + action + " " + encodeParams(params));
            latch.countDown();
        }

        @Override
        public void logScreenView(String screenName, Map<String, String> params) {
            seen.add("screen " + screenName + " " + encodeParams(params));
            latch.countDown();
        }
    }

    /**
     * isEnabled returns false, so starting this activity must log no screen.
     */
    public static class Hidden extends Activity implements Toggle {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /**
     * The expected output screen:BrokerDetails shows that the state key handed to getParams is the
     * name this activity gives.
     */
    public static class Details extends Activity implements NameProvider, ParamProvider {
        @Override
        public String getName() {
            return "BrokerDetails";
        }

        @Override
        public Map<String, String> getParams(String stateKey) {
            return Collections.singletonMap("screen", stateKey);
        }
    }

    AnalyticsManager manager;

    @Before
    public void setUp() throws Exception {
        // screens the app of an earlier test queued reach the trackers first, before this marker
        Analytics.flushDelaySeconds = 0;
        Analytics.setTracker(new DefaultActivityTracker());
        // Counts down only on its own marker screen and ignores anything else, so a zero count
        // means every screen queued ahead of the marker has passed.
        Recorder earlier = new Recorder(1) {
            @Override
            public void logScreenView(String screenName, Map<String, String> params) {
                if ("earlier".equals(screenName)) latch.countDown();
            }
        };
        Analytics.getTrackers().addTracker(earlier);
        Analytics.trackScreen("earlier");
        assertTrue(earlier.latch.await(5, TimeUnit.SECONDS));
        // A fresh manager for each test, set as the tracker of Analytics, so the recorders of one
        // test see no calls from another.
        manager = new DefaultActivityTracker();
        Analytics.setTracker(manager);
    }

    @Test
    public void screensAndEventsReachEveryRegisteredTracker() throws Exception {
        Recorder one = new Recorder(2);
        Recorder two = new Recorder(2);
        manager.addTracker(one);
        manager.addTracker(two);

        Analytics.trackScreen("Home");
        Analytics.trackEvent("Login", "tap", Collections.singletonMap("mode", "token"));

        assertTrue(one.latch.await(5, TimeUnit.SECONDS));
        assertTrue(two.latch.await(5, TimeUnit.SECONDS));
        // Two calls, in order: the screen with empty params, then the event with its single param
        // encoded.
        assertEquals(List.of("screen Home ", "event Login/tap mode:token;"), one.seen);
        assertEquals(one.seen, two.seen);
    }

    @Test
    public void startedActivityIsAScreenUnlessItsToggleIsOff() throws Exception {
        Recorder recorder = new Recorder(1);
        manager.addTracker(recorder);

        // Hidden starts first; a Recorder(1) latch opens after any one call, so it is the equality
        // check on seen that shows Hidden logged nothing.
        manager.getLifecycleCallbacks().onActivityStarted(Robolectric.buildActivity(Hidden.class).get());
        manager.getLifecycleCallbacks().onActivityStarted(Robolectric.buildActivity(Details.class).get());

        assertTrue(recorder.latch.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("screen BrokerDetails screen:BrokerDetails;"), recorder.seen);
    }
}
