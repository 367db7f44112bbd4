// Stand-in for Crashlytics Answers' SearchEvent (see Answers).
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent {

    public SearchEvent() {
        super("search");
    }

    public SearchEvent putQuery(String query) {
        put("query", query);
        return this;
    }
}
