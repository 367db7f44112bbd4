/*
 * Read-only view of a scheduled episode airing: schedule, show and video ids, titles, image path,
 * type, and local start and end times.
 */
package com.velretro.manoto.data.model;

import org.joda.time.DateTime;

public interface AlarmEpisode {

    Long getEpisodeScheduleId();

    Long getShowId();

    Long getVideoId();

    String getShowTitle();

    String getEpisodeTitle();

    String getImagePath();

    String getType();

    DateTime getLocalStartTime();

    DateTime getLocalEndTime();

}
