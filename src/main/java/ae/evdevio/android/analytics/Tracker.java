package ae.evdevio.android.analytics;

import java.util.Map;

/**
 * Every call comes from the Analytics worker thread. Analytics catches and logs each exception per
 * tracker, so one failing tracker does not stop the others.
 */
public interface Tracker {
  /**
   * Sets the properties information to the tracker.
   */
  void setProperty(String key, String value);

  /**
   * Sends event data to tracker console.
   *
   * @param category The main category of the event.
   * @param action The action, if applicable.
   * @param params The parameters map.
   */
  void logEvent(String category, String action, Map<String, String> params);

  /**
   * Sends screen view data to tracker console.
   *
   * @param screenName The name of the screen.
   * @param params The parameters map.
   */
  void logScreenView(String screenName, Map<String, String> params);

  /**
   * Sets up the tracker with its manager.
   */
  void init(AnalyticsManager analyticsManager);
}
