// Stand-in for Crashlytics: keeps the log lines, user id and keys it is given.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {

    private static Crashlytics fallback;

    private final List<String> logs = new ArrayList<>();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private String userIdentifier;

    public Crashlytics() {
    }

    // The kit started with Fabric, or one of its own when Fabric was not started.
    public static synchronized Crashlytics getInstance() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            return kit;
        }
        if (fallback == null) {
            fallback = new Crashlytics();
        }
        return fallback;
    }

    /**
     * The line only stays in memory for getLogs, whereas the real kit sends its log lines along
     * with the next crash report.
     */
    public static void log(String message) {
        Crashlytics kit = getInstance();
        synchronized (kit) {
            kit.logs.add(message);
        }
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics kit = getInstance();
        synchronized (kit) {
            kit.userIdentifier = identifier;
        }
    }

    public static void setString(String key, String value) {
        Crashlytics kit = getInstance();
        synchronized (kit) {
            kit.keys.put(key, value);
        }
    }

    public synchronized List<String> getLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    public synchronized Map<String, String> getKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(keys));
    }

    public synchronized String getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
