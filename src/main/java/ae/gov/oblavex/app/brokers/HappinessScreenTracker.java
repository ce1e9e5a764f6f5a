/*
 * Takes the default tracker's event data for an activity and, when the activity is a
 * HappinessActivity, renames the event to HappinessMeter; a null result from the parent is
 * returned as is.
 */
package ae.gov.oblavex.app.brokers;

import ae.evdevio.android.analytics.EventData;
import ae.evdevio.android.analytics.base.DefaultActivityTracker;
import ae.evdevio.android.happinessmeter.HappinessActivity;

import android.app.Activity;

public final class HappinessScreenTracker extends DefaultActivityTracker {
    @Override
    public final EventData buildActivityInfo(Activity activity) {
        EventData eventData = super.buildActivityInfo(activity);
        if (eventData != null && activity instanceof HappinessActivity) {
            eventData.name = "HappinessMeter";
        }
        return eventData;
    }
}
