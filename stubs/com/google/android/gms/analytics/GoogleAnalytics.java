// Stand-in for Google Analytics: makes trackers and keeps the hits they send until dispatched.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<>();
    private final List<Map<String, String>> pendingHits = new ArrayList<>();
    private final List<Map<String, String>> dispatchedHits = new ArrayList<>();
    private final Logger logger = new Logger() {
        private int level = 2; // warnings and worse

        @Override
        public void setLogLevel(int level) {
            this.level = level;
        }

        @Override
        public int getLogLevel() {
            return level;
        }
    };

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(this, configResId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * Nothing goes over the network here, unlike the real dispatch: the pending hits only move to
     * the dispatched list, in the order they were queued.
     */
    public synchronized void dispatchLocalHits() {
        dispatchedHits.addAll(pendingHits);
        pendingHits.clear();
    }

    synchronized void queueHit(Map<String, String> hit) {
        pendingHits.add(hit);
    }

    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<>(trackers));
    }

    public synchronized List<Map<String, String>> getPendingHits() {
        return Collections.unmodifiableList(new ArrayList<>(pendingHits));
    }

    public synchronized List<Map<String, String>> getDispatchedHits() {
        return Collections.unmodifiableList(new ArrayList<>(dispatchedHits));
    }

    public Context getContext() {
        return context;
    }
}
