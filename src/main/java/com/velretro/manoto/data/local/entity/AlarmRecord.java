/*
 * Describes one row of the alarm_record table. It pairs column accessors with a Creator callback,
 * a ContentValues builder for writes, fixed SELECT statements and a cursor mapper. Reads go
 * through AlarmQueries.mapper, whose map reads each column by position and hands the values to the
 * queries' creator; writes go through AlarmValuesBuilder. On both paths download_requested is held
 * as 1, 0 or NULL.
 */
package com.velretro.manoto.data.local.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface AlarmRecord {
    long id();

    String showTitle();

    String episodeTitle();

    String imagePath();

    long videoId();

    Long endTime();

    Boolean downloadRequested();

    Long startTime();

    Long episodeScheduleId();

    long showId();

    String type();

    /**
     * The parameter order here is the column order AlarmCursorMapper reads in.
     */
    interface Creator<T extends AlarmRecord> {
        T create(long id, long videoId, Long episodeScheduleId, long showId, String showTitle, String episodeTitle, String imagePath, String type, Long startTime, Long endTime, Boolean downloadRequested);
    }

    /**
     * Copies every column of the given alarm into ContentValues, or starts empty when given null.
     * Each setter overwrites its column and returns the builder for chaining.
     */
    final class AlarmValuesBuilder {

        protected final ContentValues values = new ContentValues();

        AlarmValuesBuilder(AlarmRecord alarm) {
            if (alarm != null) {
                id(alarm.id());
                videoId(alarm.videoId());
                episodeScheduleId(alarm.episodeScheduleId());
                showId(alarm.showId());
                showTitle(alarm.showTitle());
                episodeTitle(alarm.episodeTitle());
                imagePath(alarm.imagePath());
                type(alarm.type());
                startTime(alarm.startTime());
                endTime(alarm.endTime());
                downloadRequested(alarm.downloadRequested());
            }
        }

        /**
         * Returns the builder's own ContentValues, so setter calls made afterwards still change
         * what the caller holds.
         */
        public ContentValues build() {
            return this.values;
        }

        public AlarmValuesBuilder episodeScheduleId(Long episodeScheduleId) {
            this.values.put("episode_schedule_id", episodeScheduleId);
            return this;
        }

        public AlarmValuesBuilder videoId(long videoId) {
            this.values.put("video_id", Long.valueOf(videoId));
            return this;
        }

        public AlarmValuesBuilder type(String type) {
            this.values.put("type", type);
            return this;
        }

        public AlarmValuesBuilder id(long id) {
            this.values.put("id", Long.valueOf(id));
            return this;
        }

        public AlarmValuesBuilder showId(long showId) {
            this.values.put("show_id", Long.valueOf(showId));
            return this;
        }

        public AlarmValuesBuilder showTitle(String showTitle) {
            this.values.put("show_title", showTitle);
            return this;
        }

        public AlarmValuesBuilder episodeTitle(String episodeTitle) {
            this.values.put("episode_title", episodeTitle);
            return this;
        }

        public AlarmValuesBuilder imagePath(String imagePath) {
            this.values.put("image_path", imagePath);
            return this;
        }

        public AlarmValuesBuilder startTime(Long startTime) {
            this.values.put("start_time", startTime);
            return this;
        }

        public AlarmValuesBuilder endTime(Long endTime) {
            this.values.put("end_time", endTime);
            return this;
        }

        /**
         * Writes 1 or 0 for a value and an explicit NULL otherwise, matching how AlarmCursorMapper
         * decodes column 10.
         */
        public AlarmValuesBuilder downloadRequested(Boolean downloadRequested) {
            if (downloadRequested == null) {
                this.values.putNull("download_requested");
            } else {
                this.values.put("download_requested", Integer.valueOf(downloadRequested.booleanValue() ? 1 : 0));
            }
            return this;
        }
    }

    final class AlarmQueries<T extends AlarmRecord> {
        public final Creator<T> creator;

        public AlarmQueries(Creator<T> creator) {
            this.creator = creator;
        }

        @Deprecated
        public AlarmValuesBuilder emptyValues() {
            return new AlarmValuesBuilder(null);
        }

        public AlarmCursorMapper<T> mapper() {
            return new AlarmCursorMapper<>(this);
        }

        /**
         * Every statement names alarm_record as its only table; this one orders rows by start_time
         * ascending.
         */
        public SqlDelightStatement selectAll() {
            return new SqlDelightStatement("SELECT * FROM alarm_record ORDER BY start_time", new String[0], Collections.singleton("alarm_record"));
        }

        /**
         * The show id is written straight into the SQL text, so the argument array stays empty.
         */
        public SqlDelightStatement selectByShowId(long showId) {
            List<String> arrayList = new ArrayList<>();
            return new SqlDelightStatement("SELECT * FROM alarm_record WHERE show_id = " + showId, (String[]) arrayList.toArray(new String[arrayList.size()]), Collections.singleton("alarm_record"));
        }

        /**
         * Together with selectWithoutEpisodeSchedule this splits the rows: each row has
         * episode_schedule_id either NULL or not, so it lands in exactly one of the two.
         */
        public SqlDelightStatement selectWithEpisodeSchedule() {
            return new SqlDelightStatement("SELECT * FROM alarm_record WHERE episode_schedule_id IS NOT NULL", new String[0], Collections.singleton("alarm_record"));
        }

        public SqlDelightStatement selectWithoutEpisodeSchedule() {
            return new SqlDelightStatement("SELECT * FROM alarm_record WHERE episode_schedule_id IS NULL", new String[0], Collections.singleton("alarm_record"));
        }
    }

    final class AlarmCursorMapper<T extends AlarmRecord> implements RowMapper<T> {

        private final AlarmQueries<T> queries;

        public AlarmCursorMapper(AlarmQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * Columns are read by index 0 to 10 in the order id, video_id, episode_schedule_id,
         * show_id, show_title, episode_title, image_path, type, start_time, end_time,
         * download_requested, so a SELECT * relies on the table declaring them in this order.
         * Nullable columns are checked with isNull first. download_requested becomes true only for
         * the value 1; 0 or any other integer reads as false.
         */
        @Override
        public T map(Cursor cursor) {
            return this.queries.creator.create(cursor.getLong(0), cursor.getLong(1), cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)), cursor.getLong(3), cursor.getString(4), cursor.isNull(5) ? null : cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.isNull(8) ? null : Long.valueOf(cursor.getLong(8)), cursor.isNull(9) ? null : Long.valueOf(cursor.getLong(9)), cursor.isNull(10) ? null : Boolean.valueOf(cursor.getInt(10) == 1));
        }
    }
}
