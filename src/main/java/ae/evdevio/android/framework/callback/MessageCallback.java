/*
 * Receives informational and warning text through two separate callbacks.
 */
package ae.evdevio.android.framework.callback;

public interface MessageCallback {
	void onInfo(String message);

	void onWarning(String message);
}
