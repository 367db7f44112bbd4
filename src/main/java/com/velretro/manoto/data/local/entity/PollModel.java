/*
 * Describes the poll table row and the helpers around it. PollQueries holds a Creator and builds a
 * statement that selects rows by question id. Its createMapper returns a PollMapper, which reads
 * seven cursor columns by position and passes them to that creator. PollBuilder gathers column
 * values into ContentValues keyed by column name and stores both flags as 1 or 0, so the mapper's
 * equals-1 test reads them back unchanged.
 */
package com.velretro.manoto.data.local.entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightStatement;

/**
 * A row of the "poll" db table: one poll question and the vote stored for it (the poll itself, as
 * the voting service sends it, is data.model.PollModel).
 */
public interface PollModel {
    long getId();
    long getPollId();
    long getQuestionId();
    long getAnswerId();
    boolean isAnswered();
    long getAnswerValue();
    boolean isDisplayed();

    final class PollQueries<T extends PollModel> {
        public final Creator<T> creator;

        public SqlDelightStatement selectByQuestionIds(long[] questionIds) {
            List<String> args = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            // Ids are written into the SQL as numbers joined by commas, so args stays empty: {3,
            // 7} gives IN (3, 7), and an empty array gives IN ().
            builder.append("SELECT * FROM poll WHERE question_id").append(" IN ");
            builder.append('(');
            for (int i = 0; i < questionIds.length; i++) {
                if (i != 0) {
                    builder.append(", ");
                }
                builder.append(questionIds[i]);
            }
            builder.append(')');
            return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.singleton("poll"));
        }

        public PollQueries(Creator<T> creator) {
            this.creator = creator;
        }

        @Deprecated
        public PollBuilder newBuilder() {
            return new PollBuilder(null);
        }

        public PollMapper<T> createMapper() {
            return new PollMapper<T>(this);
        }
    }

    final class PollMapper<T extends PollModel> implements RowMapper<T> {
        private final PollQueries<T> queries;

        public PollMapper(PollQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public T map(Cursor cursor) {
            // Positions 3 and 4 are the answered and displayed flags, true only when stored as 1;
            // positions 5 and 6 are answer id and answer value, in the order the creator takes
            // them.
            return queries.creator.create(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getLong(2),
                    cursor.getInt(3) == 1,
                    cursor.getInt(4) == 1,
                    cursor.getLong(5),
                    cursor.getLong(6));
        }
    }

    interface Creator<T extends PollModel> {
        /**
         * The parameter order differs from the getter order in PollModel, so callers of create
         * must follow this signature rather than the getters.
         */
        T create(long id, long pollId, long questionId, boolean answered, boolean displayed, long answerId, long answerValue);
    }

    final class PollBuilder {
        /**
         * getValues returns this instance itself, so later setter calls show through to callers
         * already holding it.
         */
        protected final ContentValues values = new ContentValues();

        /**
         * A null copy leaves every column unset; otherwise each of the seven fields is copied
         * through its own setter, so the order of these calls does not matter.
         */
        PollBuilder(PollModel copy) {
            if (copy != null) {
                setId(copy.getId());
                setPollId(copy.getPollId());
                setQuestionId(copy.getQuestionId());
                setAnswered(copy.isAnswered());
                setDisplayed(copy.isDisplayed());
                setAnswerId(copy.getAnswerId());
                setAnswerValue(copy.getAnswerValue());
            }
        }

        public ContentValues getValues() {
            return values;
        }

        public PollBuilder setId(long id) {
            values.put("id", id);
            return this;
        }

        public PollBuilder setPollId(long pollId) {
            values.put("poll_id", pollId);
            return this;
        }

        public PollBuilder setQuestionId(long questionId) {
            values.put("question_id", questionId);
            return this;
        }

        public PollBuilder setAnswered(boolean answered) {
            values.put("is_answered", answered ? 1 : 0);
            return this;
        }

        public PollBuilder setAnswerValue(long answerValue) {
            values.put("answer_value", answerValue);
            return this;
        }

        public PollBuilder setAnswerId(long answerId) {
            values.put("answer_id", answerId);
            return this;
        }

        public PollBuilder setDisplayed(boolean displayed) {
            values.put("is_displayed", displayed ? 1 : 0);
            return this;
        }
    }
}
