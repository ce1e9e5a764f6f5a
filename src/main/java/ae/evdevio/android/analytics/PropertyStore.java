package ae.evdevio.android.analytics;

/**
 * Stores user properties.
 */
public interface PropertyStore {

  /**
   * Set the property.
   */
  void setProperty(String key, String value);

  /**
   * Get the property.
   */
  String get(String key);
}
