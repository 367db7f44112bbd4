/*
 * Base class for stored alarm rows that exposes AlarmRecord's raw column accessors through
 * AlarmEpisode's getter names, turning the epoch start and end times into Joda DateTime values.
 * Its static FACTORY binds the alarm queries to AlarmCreator, and MAPPER, taken from FACTORY,
 * turns cursor rows into AlarmValue instances.
 */
package com.velretro.manoto.data.local.entity;

import com.squareup.sqldelight.RowMapper;

import com.velretro.manoto.data.model.AlarmEpisode;

import org.joda.time.DateTime;

public abstract class AlarmModel implements AlarmRecord, AlarmEpisode {
    public static final AlarmRecord.AlarmQueries<AlarmModel> FACTORY = new AlarmRecord.AlarmQueries<>(AlarmCreator.INSTANCE);
    public static final RowMapper<AlarmModel> MAPPER = FACTORY.mapper();

    @Override
    public Long getEpisodeScheduleId() {
        return episodeScheduleId();
    }

    @Override
    public String getEpisodeTitle() {
        return episodeTitle();
    }

    @Override
    public String getImagePath() {
        return imagePath();
    }

    @Override
    public DateTime getLocalEndTime() {
        return new DateTime(endTime());
    }

    @Override
    public DateTime getLocalStartTime() {
        return new DateTime(startTime());
    }

    /**
     * showId is a primitive long, so it is boxed here and never returns null.
     */
    @Override
    public Long getShowId() {
        return showId();
    }

    @Override
    public String getShowTitle() {
        return showTitle();
    }

    @Override
    public String getType() {
        return type();
    }

    @Override
    public Long getVideoId() {
        return videoId();
    }

    /**
     * True once the start time lies before the current moment.
     */
    public boolean hasStarted() {
        return getLocalStartTime().isBeforeNow();
    }

    @Override
    public String toString() {
        return "Alarm{id=" + id() + ", video_id='" + videoId() + "', episode_schedule_id='" + episodeScheduleId() + "', show_id='" + showId() + "', title='" + showTitle() + "', download_requested='" + downloadRequested() + "'}";
    }
}
