// Stand-in for Answers' AnswersEvent: an event with its custom attributes.
package com.crashlytics.android.answers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        // Any key and value are stored with no check, unlike Answers, which caps the number of
        // attributes and the length of keys and values.
        customAttributes.put(key, value);
        return (T) this;
    }

    public Map<String, Object> getCustomAttributes() {
        return Collections.unmodifiableMap(customAttributes);
    }
}
