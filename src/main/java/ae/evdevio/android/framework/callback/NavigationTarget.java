/*
 * Names an activity class to navigate to, plus a debug-mode flag.
 */
package ae.evdevio.android.framework.callback;

import android.app.Activity;

public interface NavigationTarget {
	boolean isDebugMode();

	Class<? extends Activity> getTargetClass();
}
