/*
 * Singleton creator the alarm queries use to turn each mapped row's column values into an
 * immutable AlarmValue; the private constructor leaves INSTANCE as the only instance.
 */
package com.velretro.manoto.data.local.entity;

public final class AlarmCreator implements AlarmRecord.Creator {

    public static final AlarmCreator INSTANCE = new AlarmCreator();

    private AlarmCreator() {
    }

    @Override
    public final AlarmRecord create(long id, long videoId, Long episodeScheduleId, long showId, String showTitle, String episodeTitle, String imagePath, String contentType, Long startTime, Long endTime, Boolean downloadRequested) {
        return new AlarmValue(id, videoId, episodeScheduleId, showId, showTitle, episodeTitle, imagePath, contentType, startTime, endTime, downloadRequested);
    }
}
