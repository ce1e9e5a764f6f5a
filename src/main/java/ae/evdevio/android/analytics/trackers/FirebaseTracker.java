/*
 * Sends properties, events and screen views to Firebase Analytics once init has built the instance
 * from the host's context; while that instance is null every other method does nothing, so calls
 * made before init are dropped.
 */
package ae.evdevio.android.analytics.trackers;

import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.base.BaseTracker;
import ae.evdevio.android.playservices.PlayServicesResources;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * The Firebase Analytics Tracker.
 */
public final class FirebaseTracker extends BaseTracker {

  private FirebaseAnalytics firebaseAnalytics;

  @Override
  public void init(AnalyticsManager analyticsManager) {
    Context mContext = analyticsManager.getHost().getContext();
    // Only logs a warning when the google_app_id resource still reads changeme; the instance is
    // created either way.
    if ("changeme".equals(mContext.getString(PlayServicesResources.StringIds.google_app_id))) {
      Log.e("FirebaseTracker", "google_app_id is not set correctly");
    }
    firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
  }

  @Override
  public void setProperty(final String key, final String value) {
    if (firebaseAnalytics != null) {
      // user_id, matched ignoring case, sets the Firebase user id; any other key becomes a user
      // property under its alias.
      if (key.equalsIgnoreCase("user_id")) {
        firebaseAnalytics.setUserId(value);
      } else {
        firebaseAnalytics.setUserProperty(aliasResolver.get(key), value);
      }
    }
  }

  @Override
  public void logEvent(final String category, final String action,
                       final Map<String, String> params) {
    if (firebaseAnalytics != null) {
      // The category gets an underscore and the action only when an action is given: cart and add
      // give cart_add, cart and null give cart.
      String item = category;
      if (action != null) {
        item += "_" + action;
      }
      Bundle b = new Bundle();
      if (params != null && params.size() > 0) {
        for (String key : params.keySet()) {
          b.putString(aliasResolver.get(key), params.get(key));
        }
      }
      firebaseAnalytics.logEvent(item, b);
    }
  }

  @Override
  public void logScreenView(final String category, final Map<String, String> params) {
    if (firebaseAnalytics != null) {
      String item = category;
      Bundle b = new Bundle();
      // Logged as a view-item event with category screen and the screen name; params go in
      // afterwards, so an aliased key equal to either of those replaces it.
      b.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
      b.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
      if (params != null && params.size() > 0) {
        for (String key : params.keySet()) {
          b.putString(aliasResolver.get(key), params.get(key));
        }
      }
      firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, b);
    }
  }
}
