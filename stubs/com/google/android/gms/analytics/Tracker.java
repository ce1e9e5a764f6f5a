// Stand-in for Google Analytics' Tracker: holds its fields and keeps each hit it sends,
// the tracker's fields joined with the hit's own.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(GoogleAnalytics analytics, int configResId) {
        this.analytics = analytics;
        this.configResId = configResId;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            // The hit joins only the tracker's fields and the given params. The library's tracker
            // also adds fields of its own before sending, such as the client id.
            hit = new LinkedHashMap<>(fields);
            if (params != null) {
                hit.putAll(params);
            }
            hit = Collections.unmodifiableMap(hit);
            sentHits.add(hit);
        }
        analytics.queueHit(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }

    public int getConfigResId() {
        return configResId;
    }
}
