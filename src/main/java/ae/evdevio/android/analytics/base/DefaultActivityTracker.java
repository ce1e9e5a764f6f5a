/*
 * Concrete subclass of ActivityTracker that adds nothing and behaves exactly like it.
 */
package ae.evdevio.android.analytics.base;

public class DefaultActivityTracker extends ActivityTracker {}
