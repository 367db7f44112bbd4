// Stand-in for Crashlytics Answers' ShareEvent (see Answers).
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent {

    public ShareEvent() {
        super("share");
    }

    public ShareEvent putContentId(String contentId) {
        // Kept even when null, unlike Answers, which drops it.
        put("contentId", contentId);
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        put("contentName", contentName);
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        put("contentType", contentType);
        return this;
    }

    public ShareEvent putMethod(String method) {
        put("method", method);
        return this;
    }
}
