/*
 * Immutable value class for the stored state of one poll question: its ids, whether it was
 * answered and displayed, and the chosen answer id and value. All fields are primitive, so no null
 * checks are needed, and equals, hashCode and toString read the fields directly.
 */
package com.velretro.manoto.data.local.entity;

final class PollValue extends Poll {

    private final long id;

    private final long pollId;

    private final long questionId;

    private final boolean isAnswered;

    private final boolean isDisplayed;

    private final long answerId;

    private final long answerValue;

    PollValue(long id, long pollId, long questionId, boolean isAnswered, boolean isDisplayed, long answerId, long answerValue) {
        this.id = id;
        this.pollId = pollId;
        this.questionId = questionId;
        this.isAnswered = isAnswered;
        this.isDisplayed = isDisplayed;
        this.answerId = answerId;
        this.answerValue = answerValue;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public long getPollId() {
        return this.pollId;
    }

    @Override
    public long getQuestionId() {
        return this.questionId;
    }

    @Override
    public long getAnswerId() {
        return this.answerId;
    }

    @Override
    public boolean isAnswered() {
        return this.isAnswered;
    }

    @Override
    public long getAnswerValue() {
        return this.answerValue;
    }

    @Override
    public boolean isDisplayed() {
        return this.isDisplayed;
    }

    /**
     * Accepts any Poll and compares all seven fields through its getters.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Poll) {
            PollModel poll = (Poll) obj;
            return this.id == poll.getId() && this.pollId == poll.getPollId() && this.questionId == poll.getQuestionId() && this.isAnswered == poll.isAnswered() && this.isDisplayed == poll.isDisplayed() && this.answerId == poll.getAnswerId() && this.answerValue == poll.getAnswerValue();
        }
        return false;
    }

    /**
     * Hashes in field order, multiplying by 1000003 before each XOR. Booleans add 1231 or 1237,
     * the same values Boolean.hashCode uses, and longs fold their upper and lower halves, so equal
     * polls always hash the same.
     */
    @Override
    public int hashCode() {
        long id = this.id;
        long pollId = this.pollId;
        long questionId = this.questionId;
        long answerId = this.answerId;
        long answerValue = this.answerValue;
        int hashCode = (int) (1000003 ^ (id ^ (id >>> 32)));
        hashCode = (hashCode * 1000003) ^ ((int) (pollId ^ (pollId >>> 32)));
        hashCode = (hashCode * 1000003) ^ ((int) (questionId ^ (questionId >>> 32)));
        hashCode = (hashCode * 1000003) ^ (this.isAnswered ? 1231 : 1237);
        hashCode = (hashCode * 1000003) ^ (this.isDisplayed ? 1231 : 1237);
        hashCode = (hashCode * 1000003) ^ ((int) (answerId ^ (answerId >>> 32)));
        return (hashCode * 1000003) ^ ((int) (answerValue ^ (answerValue >>> 32)));
    }

    /**
     * Labels each value with a snake_case name, such as poll_id or answer_value, rather than the
     * Java field name.
     */
    @Override
    public String toString() {
        return "Poll{id=" + this.id + ", poll_id=" + this.pollId + ", question_id=" + this.questionId + ", is_answered=" + this.isAnswered + ", is_displayed=" + this.isDisplayed + ", answer_id=" + this.answerId + ", answer_value=" + this.answerValue + "}";
    }
}
