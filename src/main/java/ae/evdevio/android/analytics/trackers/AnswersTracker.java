/*
 * Sends events and screen views to Answers as custom and content-view events, shortening over-long
 * attribute keys and values; init and properties are ignored.
 */
package ae.evdevio.android.analytics.trackers;

import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.base.BaseTracker;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

/**
 * The Answers Tracker.
 */
public final class AnswersTracker extends BaseTracker {

  @Override
  public void init(AnalyticsManager analyticsManager) {
  }

  /**
   * Does nothing, so a user id set through Analytics.setUserId never reaches Answers.
   */
  @Override
  public void setProperty(String key, String value) {

  }

  /**
   * Resolves the key through the inherited aliasResolver, then cuts a result longer than 100
   * characters to its first 99; a 150-character key becomes 99 characters, one of exactly 100
   * stays whole.
   */
  private String cleanKey(final String key) {
    String cleanKey = aliasResolver.get(key);
    if (cleanKey != null && cleanKey.length() > 100) {
      cleanKey = cleanKey.substring(0, 99);
    }
    return cleanKey;
  }

  /**
   * Applies the same cut to the value; a null value is returned unchanged.
   */
  private static String getTruncatedParam(final Map<String, String> params, final String key) {
    String value = params.get(key);
    if (value != null && value.length() > 100) {
      return value.substring(0, 99);
    } else {
      return value;
    }
  }

  @Override
  public void logEvent(final String category, final String action,
                       final Map<String, String> params) {
    // The name joins category and action with an underscore, so a null action gives a name such as
    // cart_null.
    CustomEvent event = new CustomEvent(category + "_" + action);
    if (params != null && params.size() > 0) {
      for (String key : params.keySet()) {
        event.putCustomAttribute(cleanKey(key), getTruncatedParam(params, key));
      }
    }
    Answers.getInstance().logCustom(event);
  }

  @Override
  public void logScreenView(String screenName, Map<String, String> params) {
    ContentViewEvent event = new ContentViewEvent();
    event.putContentName(screenName).putContentType("Screen");
    if (params != null && params.size() > 0) {
      for (String key : params.keySet()) {
        event.putCustomAttribute(cleanKey(key), getTruncatedParam(params, key));
      }
    }
    Answers.getInstance().logContentView(event);
  }
}
