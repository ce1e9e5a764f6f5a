// Stand-in for the Android support library's v4 FragmentActivity: an android.app.Activity whose support fragment manager hands on to getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

/** Activity hosting support fragments through the framework's fragment manager. */
public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    /** @return the support fragment manager wrapping this activity's framework fragment manager */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
