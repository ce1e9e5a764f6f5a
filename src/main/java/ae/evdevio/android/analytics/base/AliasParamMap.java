/*
 * Maps property and parameter keys to shorter aliases, returning the key unchanged when none is
 * registered.
 */
package ae.evdevio.android.analytics.base;

import ae.evdevio.android.analytics.PropertyStore;

import java.util.HashMap;
import java.util.Map;

public final class AliasParamMap implements PropertyStore {

    public final Map<String, String> aliases;

    public AliasParamMap() {
        aliases = new HashMap<>();
    }

    // falls back to the key itself when no alias is registered
    @Override public final String get(String key) {
        // With "user_id" mapped to "uid", get("user_id") gives "uid" and get("screen") gives
        // "screen"; a key mapped to null returns null.
        return aliases.keySet().contains(key) ? aliases.get(key) : key;
    }

    @Override public final void setProperty(String field, String value) {
        // Registering the same field again overwrites its earlier alias.
        aliases.put(field, value);
    }
}
