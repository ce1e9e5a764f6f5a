// Stand-in for Answers' ContentViewEvent: a view of some content, by name and type.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }
}
