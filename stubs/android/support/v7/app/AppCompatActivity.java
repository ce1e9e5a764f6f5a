// Stand-in for the Android support library's v7 AppCompatActivity: a support FragmentActivity with the framework's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Activity of the app compat library; its support action bar hands on to getActionBar(). */
public class AppCompatActivity extends FragmentActivity {

    /** @return the action bar, or null when the window has none */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
