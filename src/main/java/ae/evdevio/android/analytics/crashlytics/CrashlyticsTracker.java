/*
 * Forwards analytics calls to Crashlytics: user_id sets the user identifier, other properties
 * become custom keys named by the inherited aliasResolver, and events and screen views become log
 * lines.
 */
package ae.evdevio.android.analytics.crashlytics;

import ae.evdevio.android.analytics.AnalyticsManager;
import ae.evdevio.android.analytics.base.BaseTracker;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

public final class CrashlyticsTracker extends BaseTracker {

  /**
   * Needs no setup, so init ignores the manager.
   */
  @Override
  public void init(AnalyticsManager analyticsManager) {
  }

  @Override
  public void setProperty(String key, String value) {
    // The key is matched ignoring case, so USER_ID also sets the identifier.
    if (key.equalsIgnoreCase("user_id")) {
      Crashlytics.setUserIdentifier(value);
    } else {
      Crashlytics.setString(aliasResolver.get(key), value);
    }
  }

  @Override
  public void logEvent(final String category, final String action,
                       final Map<String, String> params) {
    StringBuilder builder = new StringBuilder();
    builder.append("Event :");
    builder.append(category);
    builder.append("::");
    builder.append(action);
    builder.append(" ");
    // Params are added only when non-empty; for category cart, action add and no params the line
    // is "Event :cart::add ", and a null action prints as null.
    if (params != null && params.size() > 0) {
      builder.append(" Params => {");
      builder.append(encodeParams(params));
      builder.append("}");
    }
    Crashlytics.log(builder.toString());
  }

  @Override
  public void logScreenView(final String screenName, final Map<String, String> params) {
    StringBuilder builder = new StringBuilder();
    builder.append("ScreenView : " + screenName);
    if (params != null && params.size() > 0) {
      builder.append(" Params => {");
      builder.append(encodeParams(params));
      builder.append("}");
    }
    Crashlytics.log(builder.toString());
  }

}
