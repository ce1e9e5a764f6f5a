/*
 * Shows the broker e-card layout and, only on API levels above 18, locks the screen to landscape
 * while letting the user's rotation setting pick which landscape side.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.activity.LocaleActivity;
import ae.gov.oblavex.app.brokers.R;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

public class BrokerECardActivity extends LocaleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strict comparison leaves API 18 itself out, so only 19 and later get the orientation
        // lock.
        if(Build.VERSION.SDK_INT > 18)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        setContentView(R.layout.activity_broker_ecard);
    }
}
