/*
 * Holds one process-wide instance, created lazily under the class lock in getInstance, whose
 * public store map lets callers share values by string key.
 */
package ae.evdevio.android.framework.registry;

import java.util.HashMap;
import java.util.Map;

public class Registry {
  private final String className = Registry.class.getCanonicalName();

  private Registry() {
  }

  private static volatile Registry sInstance;

  public static synchronized Registry getInstance() {
    if (sInstance == null) {
      sInstance = new Registry();
    }
    return sInstance;
  }

  public Map<String, Object> store = new HashMap<>();
}
