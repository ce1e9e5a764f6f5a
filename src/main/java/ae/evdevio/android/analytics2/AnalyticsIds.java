/*
 * Holds int tracker ids; AnalyticsTracker.init passes app_tracker to GoogleAnalytics.newTracker.
 */
package ae.evdevio.android.analytics2;

public final class AnalyticsIds {
    public static final class TrackerIds {
        public static final int app_tracker = 2131951616;
        public static final int global_tracker = 2131951623;
    }
}
