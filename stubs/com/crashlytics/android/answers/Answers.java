// Stand-in for Answers: keeps the events it is given, in order.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers extends Kit {

    private static Answers fallback;

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    public Answers() {
    }

    // The kit started with Fabric, or one of its own when Fabric was not started.
    public static synchronized Answers getInstance() {
        Answers kit = Fabric.getKit(Answers.class);
        if (kit != null) {
            return kit;
        }
        if (fallback == null) {
            fallback = new Answers();
        }
        return fallback;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    public synchronized void logContentView(ContentViewEvent event) {
        events.add(event);
    }

    public synchronized List<AnswersEvent<?>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }
}
