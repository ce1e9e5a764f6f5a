/*
 * Reports a screen view each time an Android activity starts, and holds the Tracker list and the
 * host behind the AnalyticsManager accessors. The constructor builds one
 * ActivityLifecycleCallbacks object whose onActivityStarted asks buildActivityInfo for the
 * screen's name, params and enabled flag, then calls Analytics.trackScreenView. The other
 * lifecycle callbacks do nothing. The callbacks only fire after something registers
 * getLifecycleCallbacks() with an Application.
 */
package ae.evdevio.android.analytics.base;

import ae.evdevio.android.analytics.AnalyticsHost;
import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.Analytics;
import ae.evdevio.android.analytics.EventData;
import ae.evdevio.android.analytics.NameProvider;
import ae.evdevio.android.analytics.ParamProvider;
import ae.evdevio.android.analytics.Toggle;
import ae.evdevio.android.analytics.Tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements AnalyticsManager {

    /**
     * Trackers added through addTracker; getTrackers returns this same list rather than a copy, so
     * callers can change it.
     */
    private final List<Tracker> listeners = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Host set through setHost; stays null until then, and getHost returns it as is.
     */
    private AnalyticsHost delegate;

    public ActivityTracker() {
        // Created once per instance, so registering and unregistering the result of
        // getLifecycleCallbacks refers to the same object.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                EventData info = buildActivityInfo(activity);
                // A disabled activity reports nothing; buildActivityInfo has then also left name
                // and params unset.
                if (!info.enabled) {
                    return;
                }
                // Fires on every start, so returning to a stopped activity reports it again.
                Analytics.trackScreenView(info.name, info.params);
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        };
    }

    @Override
    public final List<Tracker> getTrackers()       { return listeners; }
    @Override
    public final void setHost(AnalyticsHost host)  { delegate = host; }
    @Override
    public final void addTracker(Tracker listener) { listeners.add(listener); }
    @Override
    public final AnalyticsHost getHost()           { return delegate; }
    @Override
    public final Application.ActivityLifecycleCallbacks getLifecycleCallbacks() { return lifecycleCallbacks; }

    /**
     * Resolves an activity's tracking info from optional interfaces it implements; an activity
     * implementing none keeps EventData's default enabled flag and uses its class's simple name.
     */
    public EventData buildActivityInfo(Activity activity) {
        EventData info = new EventData();
        if (activity instanceof Toggle) {
            info.enabled = ((Toggle) activity).isEnabled();
        }
        // Returns early so a disabled activity never has getName or getParams called.
        if (!info.enabled) return info;
        String activityName = activity.getClass().getSimpleName();
        // For example, a class LoginActivity without NameProvider is reported as "LoginActivity".
        info.name = activity instanceof NameProvider ? ((NameProvider) activity).getName() : activityName;
        if (activity instanceof ParamProvider) {
            // Params are built from the already resolved name, so getParams sees a custom name
            // when NameProvider supplies one.
            info.params = ((ParamProvider) activity).getParams(info.name);
        }
        return info;
    }
}
