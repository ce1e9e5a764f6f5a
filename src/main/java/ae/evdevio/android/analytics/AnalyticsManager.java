package ae.evdevio.android.analytics;

import android.app.Application;

import java.util.List;

/**
 * Base tracker manager which manages the list of trackers and hold the current host instance.
 */
public interface AnalyticsManager {

  /**
   * Returns the tracker instances used by the host.
   */
  List<Tracker> getTrackers();

  /**
   * Sets the host instance the tracker uses.
   *
   * @param pHost the {@link AnalyticsHost} used by the tracker.
   */
  void setHost(AnalyticsHost pHost);

  /**
   * Adds a new trackers.
   *
   * @param tracker extra tracker which need to track each event.
   */
  void addTracker(Tracker tracker);

  /**
   * Returns the host instance the tracker uses.
   */
  AnalyticsHost getHost();

  /**
   * Returns the activity lifecycle callbacks of the manager.
   */
  Application.ActivityLifecycleCallbacks getLifecycleCallbacks();
}
