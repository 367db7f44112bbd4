/*
 * Describes the download table row and the helpers that move it between SQLite and objects.
 * DownloadQueries holds a DownloadCreator and builds SELECT statements as SqlDelightStatement
 * values, each naming the download table. Its createMapper returns a DownloadMapper, which reads a
 * cursor row by column position and hands the values to that creator. DownloadBuilder goes the
 * other way, gathering column values into ContentValues keyed by column name for writes. The
 * getters, the builder's copy constructor and the mapper all cover the same fourteen columns.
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
 * A row of the "download" db table.
 */
public interface DownloadModel {
    String type();
    long getId();
    Long getVideoId();
    Long getAssetId();
    String getShowTitle();
    String getEpisodeTitle();
    Long getSaveTime();
    String getImagePath();
    String getVideoUri();
    Long getDownloadedBytes();
    Long getSizeBytes();
    String getLiveUrl();
    Boolean getPaused();
    String getVideoUrl();

    /**
     * Creates queries and row mappers for the "download" table.
     *
     * @param <T> an {@link DownloadModel} type
     */
    final class DownloadQueries<T extends DownloadModel> {
        /**
         * Shared with every mapper made by createMapper; DownloadMapper calls it once per row.
         */
        public final DownloadCreator<T> creator;

        public DownloadQueries(DownloadCreator<T> creator) {
            this.creator = creator;
        }

        public SqlDelightStatement selectAll() {
            // Newest first by save_time; the empty argument array means nothing is bound.
            return new SqlDelightStatement("SELECT * FROM download ORDER BY save_time desc",
                    new String[0], Collections.singleton("download"));
        }

        public SqlDelightStatement selectPending() {
            // A row is pending when paused is stored as 0 and it has either no byte count yet or
            // fewer bytes than its size, e.g. 300 of 1000; 1000 of 1000 drops out, which is the
            // same test isComplete uses. setPaused(null) stores NULL, which does not equal 0, so
            // such rows are not selected.
            return new SqlDelightStatement("SELECT * FROM download WHERE paused = 0 AND " +
                    "(downloaded_bytes IS NULL OR downloaded_bytes < size_bytes) ORDER BY save_time desc",
                    new String[0], Collections.singleton("download"));
        }

        public SqlDelightStatement selectById(long id) {
            List<String> args = new ArrayList<>();
            // The id is written into the SQL text, so args stays empty.
            String selectStr = "SELECT * FROM download" +
                    " WHERE id = " + id;
            return new SqlDelightStatement(selectStr,
                    args.toArray(new String[args.size()]), Collections.singleton("download"));
        }

        public SqlDelightStatement selectByVideoAndType(Long videoId, String type) {
            List<String> args = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            // videoId is written into the SQL text, while type is bound: ?1 refers to the first
            // entry of args.
            builder.append("SELECT * FROM download WHERE video_id = ");
            if (videoId == null) {
                builder.append("null");
            } else {
                builder.append(videoId);
            }
            builder.append(" AND type = ").append('?').append(1);
            args.add(type);
            return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]),
                    Collections.singleton("download"));
        }

        @Deprecated
        public DownloadBuilder newBuilder() {
            // Passing null skips the copy, so the builder starts with no columns set.
            return new DownloadBuilder(null);
        }

        public DownloadMapper<T> createMapper() {
            return new DownloadMapper<T>(this);
        }
    }

    final class DownloadBuilder {
        /**
         * getValues hands out this same instance, so later setter calls still change what a caller
         * already holds; setting a column twice keeps the last value.
         */
        protected final ContentValues values = new ContentValues();

        /**
         * Copies each of the fourteen columns through its setter, so nullable fields that are null
         * become explicit null entries rather than absent keys.
         */
        DownloadBuilder(DownloadModel copy) {
            if (copy != null) {
                setId(copy.getId());
                setVideoId(copy.getVideoId());
                setAssetId(copy.getAssetId());
                setShowTitle(copy.getShowTitle());
                setEpisodeTitle(copy.getEpisodeTitle());
                setType(copy.type());
                setSaveTime(copy.getSaveTime());
                setImagePath(copy.getImagePath());
                setVideoUri(copy.getVideoUri());
                setDownloadedBytes(copy.getDownloadedBytes());
                setSizeBytes(copy.getSizeBytes());
                setPaused(copy.getPaused());
                setVideoUrl(copy.getVideoUrl());
                setLiveUrl(copy.getLiveUrl());
            }
        }

        public ContentValues getValues() {
            return values;
        }

        public DownloadBuilder setImagePath(String imagePath) {
            values.put("image_path", imagePath);
            return this;
        }

        public DownloadBuilder setSaveTime(Long saveTime) {
            values.put("save_time", saveTime);
            return this;
        }

        public DownloadBuilder setShowTitle(String showTitle) {
            values.put("show_title", showTitle);
            return this;
        }

        public DownloadBuilder setVideoId(Long videoId) {
            values.put("video_id", videoId);
            return this;
        }

        public DownloadBuilder setVideoUri(String videoUri) {
            values.put("video_uri", videoUri);
            return this;
        }

        public DownloadBuilder setVideoUrl(String videoUrl) {
            values.put("video_url", videoUrl);
            return this;
        }

        /**
         * id is a primitive long, so a builder copied from a row always carries a concrete id
         * value.
         */
        public DownloadBuilder setId(long id) {
            values.put("id", id);
            return this;
        }

        public DownloadBuilder setDownloadedBytes(Long downloadedBytes) {
            values.put("downloaded_bytes", downloadedBytes);
            return this;
        }

        public DownloadBuilder setLiveUrl(String liveUrl) {
            values.put("live_url", liveUrl);
            return this;
        }

        public DownloadBuilder setSizeBytes(Long sizeBytes) {
            values.put("size_bytes", sizeBytes);
            return this;
        }

        public DownloadBuilder setType(String type) {
            values.put("type", type);
            return this;
        }

        public DownloadBuilder setAssetId(Long assetId) {
            values.put("asset_id", assetId);
            return this;
        }

        public DownloadBuilder setEpisodeTitle(String episodeTitle) {
            values.put("episode_title", episodeTitle);
            return this;
        }

        /**
         * Stores the paused flag as 1 or 0, or null if unknown.
         */
        public DownloadBuilder setPaused(Boolean paused) {
            if (paused == null) {
                values.putNull("paused");
            } else {
                // Written as 1 or 0 so that DownloadMapper, which treats only 1 as true, reads
                // back the same flag.
                values.put("paused", paused ? 1 : 0);
            }
            return this;
        }
    }

    /**
     * Converts one cursor row into a T through the creator held by its queries; the cursor must
     * already be positioned on a row of SELECT * FROM download.
     */
    final class DownloadMapper<T extends DownloadModel> implements RowMapper<T> {
        private final DownloadQueries<T> queries;

        public DownloadMapper(DownloadQueries<T> queries) {
            this.queries = queries;
        }

        @Override
        public T map(Cursor cursor) {
            // Indexes follow the column order of "SELECT * FROM download". Column 5 (type) is read
            // without a null check. For paused, only the value 1 maps to true, and any other
            // non-null value maps to false. Columns 12 and 13 go to videoUrl and then liveUrl,
            // matching the creator's parameter order.
            return queries.creator.create(
                    cursor.getLong(0),
                    cursor.isNull(1) ? null : cursor.getLong(1),
                    cursor.isNull(2) ? null : cursor.getLong(2),
                    cursor.isNull(3) ? null : cursor.getString(3),
                    cursor.isNull(4) ? null : cursor.getString(4),
                    cursor.getString(5),
                    cursor.isNull(6) ? null : cursor.getLong(6),
                    cursor.isNull(7) ? null : cursor.getString(7),
                    cursor.isNull(8) ? null : cursor.getString(8),
                    cursor.isNull(9) ? null : cursor.getLong(9),
                    cursor.isNull(10) ? null : cursor.getLong(10),
                    cursor.isNull(11) ? null : cursor.getInt(11) == 1,
                    cursor.isNull(12) ? null : cursor.getString(12),
                    cursor.isNull(13) ? null : cursor.getString(13)
            );
        }
    }

    /**
     * Called once per row by DownloadMapper.map, with type placed between episodeTitle and
     * saveTime to match its column position.
     */
    interface DownloadCreator<T extends DownloadModel> {
        T create(long id, Long videoId, Long assetId, String showTitle, String episodeTitle,
                 String type, Long saveTime, String imagePath, String videoUri, Long downloadedBytes,
                 Long sizeBytes, Boolean paused, String videoUrl, String liveUrl);
    }
}
