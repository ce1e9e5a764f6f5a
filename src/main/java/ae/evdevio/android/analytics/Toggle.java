package ae.evdevio.android.analytics;

/**
 * Any object with on/off state.
 */
public interface Toggle {

  /**
   * Returns whether or not the object is in on state.
   */
  boolean isEnabled();
}
