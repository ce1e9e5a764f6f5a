package ae.evdevio.android.analytics;

/**
 * Supplies an event name on demand through getName.
 */
public interface NameProvider {
  /**
   * Returns event name.
   */
  String getName();
}
