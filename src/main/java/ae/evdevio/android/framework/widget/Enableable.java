package ae.evdevio.android.framework.widget;

/**
 * A widget whose editing can be switched on and off as a whole (e.g. when a form enters or leaves edit mode).
 */
public interface Enableable {

	void enable();

	void disable();
}
