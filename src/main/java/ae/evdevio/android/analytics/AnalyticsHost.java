package ae.evdevio.android.analytics;

import android.content.Context;

/**
 * The base host used by the tracker.
 */
public interface AnalyticsHost {

  /**
   * Returns the context associated with the host.
   */
  Context getContext();

  /**
   * Registers the manager in the host.
   *
   * @param pTrackerManager The {@link AnalyticsManager}.
   */
  void register(AnalyticsManager pTrackerManager);
}
