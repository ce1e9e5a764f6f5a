// Stand-in for the Android support library's v4 ActivityCompat: hands on to android.app.Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Activity helpers of the support library, done by the framework activity. */
public class ActivityCompat {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    public static void postponeEnterTransition(Activity activity) {
        activity.postponeEnterTransition();
    }

    public static void startPostponedEnterTransition(Activity activity) {
        activity.startPostponedEnterTransition();
    }
}
