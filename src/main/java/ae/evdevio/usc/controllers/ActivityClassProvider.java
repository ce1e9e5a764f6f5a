package ae.evdevio.usc.controllers;

import android.app.Activity;

/**
 * Provides activity class for a contract type.
 */
public interface ActivityClassProvider {
    /**
     * @return activiy class for a contract type.
     */
    Class<? extends Activity> getActivityClass();
}
