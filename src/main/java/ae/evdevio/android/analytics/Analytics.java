package ae.evdevio.android.analytics;

import ae.evdevio.android.analytics.base.DefaultActivityTracker;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

/**
 * The base class of the Analytics SDK.
 *
 * <p>
 *   Dispatches events, screen views and user properties to the registered trackers on a
 *   background thread. To use this SDK, the host must implement the {@link AnalyticsHost}
 *   interface.
 * </p>
 */
public final class Analytics {

  /**
   * Started lazily by wakeWorker, and started again whenever it is null or no longer alive.
   */
  private static Thread workerThread;

  private static AnalyticsManager tracker = new DefaultActivityTracker();

  /**
   * Shared between callers and the worker. ArrayDeque is not thread-safe, so every add and poll
   * happens inside queueLock.
   */
  private static final Queue<Runnable> taskQueue = new ArrayDeque<>();

  private static final Object queueLock = new Object();

  /**
   * The worker waits on this monitor while it is idle, and wakeWorker notifies on it after each
   * enqueue.
   */
  private static final Object wakeLock = new Object();

  /**
   * The delay, in seconds, the worker waits after being woken before handling pending tasks.
   *
   * The default value is 3 second.
   */
  public static int flushDelaySeconds = 3;

  /**
   * Returns the stored {@link AnalyticsManager} the trackers are held in.
   */
  public static AnalyticsManager getTrackers() {
    // This rebuilds the default manager if setTracker(null) was called, so callers never get null
    // back.
    if (Analytics.tracker == null) {
      Analytics.tracker = new DefaultActivityTracker();
    }
    return Analytics.tracker;
  }

  /**
   * Sets the provided {@link AnalyticsHost} to be tracker host and returns its {@link
   * AnalyticsManager}.
   */
  public static AnalyticsManager setHost(AnalyticsHost pHost) {
    // The host is set on the manager before trackers are initialized, because tracker init can
    // read getHost(). FirebaseTracker needs the host's Context there.
    AnalyticsManager analyticsManager = getTrackers();
    analyticsManager.setHost(pHost);

    pHost.register(analyticsManager);

    // If one tracker's init throws, the error is logged and the remaining trackers still
    // initialize.
    for (ae.evdevio.android.analytics.Tracker tracker : analyticsManager.getTrackers()) {
      try {
        tracker.init(analyticsManager);
      } catch (final Exception e) {
        logError("Exception while setup tracker for tracker" + tracker, e);
      }
    }
    return analyticsManager;
  }

  public static void setTracker(final AnalyticsManager pTracker) {
    tracker = pTracker;
  }

  /**
   * The task is added before the worker is woken, so the worker finds it when it drains the queue.
   */
  private static void enqueue(final Runnable runnable) {
    synchronized (queueLock) {
      taskQueue.add(runnable);
    }
    wakeWorker();
  }

  /**
   * Sets the user property to Analytics trackers.
   *
   * @param userId The user identification.
   */
  public static void setUserId(final String userId) {
    // Runs later on the worker thread. Trackers receive the key "user_id", which the Crashlytics
    // and Firebase trackers match case-insensitively.
    enqueue(new Runnable() {
      @Override
      public void run() {
        try {
          // The inner catch lets the other trackers still run when one throws. The outer catch
          // covers failures in getTrackers itself.
          for (final Tracker tracker : getTrackers().getTrackers()) {
            try {
              tracker.setProperty("user_id", userId);
            } catch (final Exception e) {
              logError("Exception while set User " + userId + " for tracker" + tracker, e);
            }
          }
        } catch (final Exception e) {
          logError("Exception while set User " + userId, e);
        }
      }
    });
  }

  /**
   * Sends event to Analytics trackers.
   *
   * @param category The main category of the event.
   * @param action The action, if applicable.
   * @param params The parameters map.
   */
  public static void trackEvent(final String category, final String action,
                                final Map<String, String> params) {

    enqueue(new Runnable() {
      @Override
      public void run() {
        try {
          for (final Tracker tracker : getTrackers().getTrackers()) {
            try {
              tracker.logEvent(category, action, params);
            } catch (final Exception e) {
              logError("Exception while track event for tracker" + tracker, e);
            }
          }
        } catch (final Exception e) {
          logError("Exception while track event ", e);
        }
      }
    });
  }

  /**
   * Sends screen view event to Analytics trackers.
   *
   * @param screenName The name of the screen.
   * @param params The parameters map.
   */
  public static void trackScreenView(final String screenName, final Map<String, String> params) {
    enqueue(new Runnable() {
      @Override
      public void run() {
        try {
          for (final Tracker tracker : getTrackers().getTrackers()) {
            try {
              tracker.logScreenView(screenName, params);
            } catch (final Exception e) {
              logError("Exception while track screen view for tracker" + tracker, e);
            }
          }
        } catch (final Exception e) {
          logError("Exception while track screen view", e);
        }
      }
    });
  }

  /**
   * Sends screen view event without parameters to Analytics trackers.
   *
   * @param screenName The name of the screen.
   */
  public static void trackScreen(final String screenName) {
    // Null params are allowed, and every tracker shown skips the parameter step when params is
    // null.
    trackScreenView(screenName, null);
  }

  private static void logError(final String message, final Throwable e) {
    if (e != null) {
      Log.e("EresAnalytics", message, e);
    } else {
      Log.e("EresAnalytics", message);
    }
  }

  private static void wakeWorker() {
    // Calls from several threads can both see no live worker here.
    if (workerThread == null || !workerThread.isAlive()) {
      startWorker();
    }

    synchronized (wakeLock) {
      wakeLock.notifyAll();
    }
  }

  private static void startWorker() {
    workerThread = new Thread(new Runnable() {

      @Override
      public void run() {
        // Tasks are moved into a local batch so they run outside queueLock. Enqueue never blocks
        // while trackers are working.
        Queue<Runnable> taskQueue = new ArrayDeque<>();
        while (true) {
          taskQueue.clear();
          synchronized (queueLock) {
            if (Analytics.taskQueue.size() != 0) {
              while (Analytics.taskQueue.peek() != null) {
                taskQueue.add(Analytics.taskQueue.poll());
              }
            }
          }

          Log.d("EresAnalyticsDaemon", "found " + taskQueue.size() + " pending tasks");

          if (taskQueue.size() > 0) {
            while (taskQueue.peek() != null) {
              try {
                taskQueue.poll().run();
              } catch (Exception e) {
                logError("Exception while running task", e);
              }
            }
          }

          try {
            Log.d("EresAnalyticsDaemon", "sleeping");
            synchronized (wakeLock) {
              // The worker waits only if nothing arrived while the batch ran. The check and the
              // wait share wakeLock with wakeWorker's notifyAll, so a notify sent after the check
              // is not lost.
              if (Analytics.taskQueue.isEmpty()) wakeLock.wait();
            }
            // This delay runs after every batch, so tasks queued within it are handled together.
            // With the default of 3, the worker pauses 3000 ms.
            Thread.sleep(flushDelaySeconds * 1000);
          } catch (final InterruptedException e) {
            // don't care
          }
          // An interrupt only cuts the wait or the delay short, and the loop keeps running.
          Log.d("EresAnalyticsDaemon", "resume");
        }
      }
    }, "EresAnalyticsThread");

    workerThread.start();
  }
}
