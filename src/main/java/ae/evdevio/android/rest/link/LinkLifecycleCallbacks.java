package ae.evdevio.android.rest.link;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the activities for the links the app is opened with; the {@link RestLinkHost} activity takes them.
 * No screen of the app reads a link yet, so nothing is done with them here.
 */
public final class LinkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
