/*
 * Base for trackers that gives each instance its own alias map and a way to flatten a parameter
 * map into one sorted string with aliased keys.
 */
package ae.evdevio.android.analytics.base;

import ae.evdevio.android.analytics.PropertyStore;
import ae.evdevio.android.analytics.Tracker;

import java.util.Map;
import java.util.TreeMap;

public abstract class BaseTracker implements Tracker {

    protected PropertyStore aliasResolver;

    public BaseTracker() {
        // Subclasses register their aliases on this map in their own constructors, as
        // AnalyticsTracker does.
        aliasResolver = new AliasParamMap();
    }

    // joins the params sorted by key as "alias:value;" pairs
    public final String encodeParams(Map<String, String> params) {
        // A null map gives an empty string, as does an empty map.
        if (params == null) return "";
        if (!(params instanceof TreeMap)) {
            // Copying into a TreeMap sorts by key, so the output is the same for any HashMap
            // iteration order. For example, {b=2, a=1} with a aliased to x becomes "x:1;b:2;".
            params = new TreeMap<>(params);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(aliasResolver.get(entry.getKey()));
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(";");
        }
        return sb.toString();
    }
}
