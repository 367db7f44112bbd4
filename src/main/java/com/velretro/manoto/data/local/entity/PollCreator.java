/*
 * Singleton creator that turns a poll row's seven values into an immutable PollValue; the private
 * constructor keeps INSTANCE as the only instance.
 */
package com.velretro.manoto.data.local.entity;

public final class PollCreator implements PollModel.Creator {

    public static final PollCreator INSTANCE = new PollCreator();

    private PollCreator() {
    }

    @Override
    public final PollModel create(long id, long pollId, long questionId, boolean isAnswered, boolean isDisplayed, long answerId, long answerValue) {
        return new PollValue(id, pollId, questionId, isAnswered, isDisplayed, answerId, answerValue);
    }
}
