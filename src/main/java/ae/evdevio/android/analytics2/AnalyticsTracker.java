/*
 * Sends events and screen views to the Google Analytics library for Android. init creates the
 * GoogleAnalytics instance and the app tracker from the host's context, and must run before
 * logEvent or logScreenView, which use both fields without null checks. Keys pass through the
 * alias map inherited from BaseTracker and become raw hit fields prefixed with "&". Each send is
 * followed by dispatchLocalHits to push queued hits at once.
 */
package ae.evdevio.android.analytics2;

import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.base.BaseTracker;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker extends BaseTracker {

    /**
     * Both stay null until init runs.
     */
    protected GoogleAnalytics googleAnalytics;
    protected Tracker appTracker;

    public boolean enabled;
    public boolean debugEnabled;

    public AnalyticsTracker() {
        enabled = true;
        debugEnabled = true;
        // Makes a "user_id" key go out as "&uid" from setProperty and logScreenView.
        aliasResolver.setProperty("user_id", "uid");
    }

    @Override
    public final void init(AnalyticsManager manager) {
        googleAnalytics = GoogleAnalytics.getInstance(manager.getHost().getContext());
        googleAnalytics.getLogger().setLogLevel(0);
        appTracker = googleAnalytics.newTracker(AnalyticsIds.TrackerIds.app_tracker);
    }

    @Override
    public final void setProperty(String field, String value) {
        // Before init this call has no effect instead of throwing.
        if (appTracker != null) {
            appTracker.set("&" + aliasResolver.get(field), value);
        }
    }

    @Override
    public final void logEvent(String category, String action, Map<String, String> data) {
        HitBuilders.EventBuilder eventTrackingBuilder = new HitBuilders.EventBuilder();
        eventTrackingBuilder.set("&ec", category);
        eventTrackingBuilder.set("&ea", action);
        if (data != null) {
            // The copy lets "label" be removed without changing the caller's map.
            Map<String, String> deepCopy = new HashMap<>(data);
            // an explicit label wins; otherwise all params are encoded into the label
            if (deepCopy.keySet().contains("label")) {
                eventTrackingBuilder.setLabel(deepCopy.get("label"));
                deepCopy.remove("label");
            } else if(data.size() > 0) {
                // Runs only when there is no "label" key, so every param goes into the label;
                // {b=2, a=1} gives the label "a:1;b:2;". A null or empty map leaves the label
                // unset.
                eventTrackingBuilder.setLabel(encodeParams(data));
            }
        }
        appTracker.send(eventTrackingBuilder.build());
        googleAnalytics.dispatchLocalHits();
    }

    @Override
    public final void logScreenView(String screenName, Map<String, String> data) {
        // Set on the tracker itself rather than on the hit, so the screen name stays on the
        // tracker after this hit.
        appTracker.set("&cd", screenName);
        HitBuilders.ScreenViewBuilder screenTrackingBuilder = new HitBuilders.ScreenViewBuilder();
        if (data != null && data.size() > 0) {
            for (String param : data.keySet()) {
                // Each param becomes its own hit field; "user_id" is sent as "&uid".
                screenTrackingBuilder.set("&" + aliasResolver.get(param), data.get(param));
            }
        }
        appTracker.send(screenTrackingBuilder.build());
        googleAnalytics.dispatchLocalHits();
    }
}
