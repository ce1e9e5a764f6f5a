// Stand-in for Answers' CustomEvent: a named event.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String eventName;

    public CustomEvent(String eventName) {
        // A null name is kept here; Answers throws NullPointerException for it.
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
