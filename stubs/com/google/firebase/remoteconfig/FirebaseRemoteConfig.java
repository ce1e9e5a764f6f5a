// Stand-in for Firebase Remote Config: returns the defaults it is given; with no server,
// a fetch completes with nothing new to activate.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final String NAMESPACE = "configns:firebase";

    private static FirebaseRemoteConfig instance;

    private final Map<String, Map<String, String>> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchCacheExpiration;
    private int fetchCount;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        setDefaults(values, NAMESPACE);
    }

    public synchronized void setDefaults(Map<String, Object> values, String namespace) {
        Map<String, String> target = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                target.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        defaults.put(namespace, target);
    }

    public synchronized String getString(String key, String namespace) {
        Map<String, String> values = defaults.get(namespace);
        if (values != null && values.containsKey(key)) {
            return values.get(key);
        }
        return DEFAULT_VALUE_FOR_STRING;
    }

    /**
     * The expiration is recorded and the call counted, but no server is asked; the task is already
     * successful, where the library's finishes later and can fail or be throttled.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        lastFetchCacheExpiration = cacheExpirationSeconds;
        fetchCount++;
        return new FetchTask();
    }

    public synchronized boolean activateFetched() {
        // no server: nothing was fetched, so nothing new becomes active
        return false;
    }

    public synchronized int getFetchCount() {
        return fetchCount;
    }

    public synchronized long getLastFetchCacheExpiration() {
        return lastFetchCacheExpiration;
    }

    private static final class FetchTask extends Task<Void> {

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
