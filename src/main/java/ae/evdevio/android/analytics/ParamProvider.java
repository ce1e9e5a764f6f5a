/*
 * Supplies a string-to-string parameter map for a given state key.
 */
package ae.evdevio.android.analytics;

import java.util.Map;

public interface ParamProvider {
  /**
   * Returns parameters.
   */
  Map<String, String> getParams(String stateKey);
}
