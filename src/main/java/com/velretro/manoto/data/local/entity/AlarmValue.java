/*
 * Immutable value class holding one alarm row, created by AlarmCreator. The constructor rejects a
 * null show title, image path or type, and equals and hashCode then use those three without null
 * checks; every other reference field may be null. equals and hashCode cover all eleven fields, so
 * alarms with the same values compare equal and hash alike.
 */
package com.velretro.manoto.data.local.entity;

final class AlarmValue extends AlarmModel {

    private final long id;

    private final long videoId;

    private final Long episodeScheduleId;

    private final long showId;

    private final String showTitle;

    private final String episodeTitle;

    private final String imagePath;
    private final String type;
    private final Long startTime;
    private final Long endTime;
    private final Boolean downloadRequested;

    /**
     * The null checks run in the order show title, image path, type, so the message names the
     * first missing one: a null show title and a null type report Null show_title. The contentType
     * argument is stored as type.
     */
    AlarmValue(long id, long videoId, Long episodeScheduleId, long showId, String showTitle, String episodeTitle, String imagePath, String contentType, Long startTime, Long endTime, Boolean downloadRequested) {
        this.id = id;
        this.videoId = videoId;
        this.episodeScheduleId = episodeScheduleId;
        this.showId = showId;
        if (showTitle != null) {
            this.showTitle = showTitle;
            this.episodeTitle = episodeTitle;
            if (imagePath != null) {
                this.imagePath = imagePath;
                if (contentType != null) {
                    this.type = contentType;
                    this.startTime = startTime;
                    this.endTime = endTime;
                    this.downloadRequested = downloadRequested;
                    return;
                }
                throw new NullPointerException("Null type");
            }
            throw new NullPointerException("Null image_path");
        }
        throw new NullPointerException("Null show_title");
    }

    @Override
    public long id() {
        return this.id;
    }

    @Override
    public String showTitle() {
        return this.showTitle;
    }

    @Override
    public String episodeTitle() {
        return this.episodeTitle;
    }

    @Override
    public String imagePath() {
        return this.imagePath;
    }

    @Override
    public long videoId() {
        return this.videoId;
    }

    @Override
    public Long endTime() {
        return this.endTime;
    }

    @Override
    public Boolean downloadRequested() {
        return this.downloadRequested;
    }

    @Override
    public Long startTime() {
        return this.startTime;
    }

    @Override
    public long showId() {
        return this.showId;
    }

    @Override
    public Long episodeScheduleId() {
        return this.episodeScheduleId;
    }

    @Override
    public String type() {
        return this.type;
    }

    /**
     * Accepts any AlarmModel and compares through its accessors. A nullable field matches when
     * both sides are null or equal. showTitle, imagePath and type call equals directly because the
     * constructor guarantees them non-null on this side.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AlarmModel) {
            AlarmRecord alarm = (AlarmModel) obj;
            if (this.id == alarm.id() && this.videoId == alarm.videoId()) {
                Long episodeScheduleId = this.episodeScheduleId;
                if (episodeScheduleId != null ? episodeScheduleId.equals(alarm.episodeScheduleId()) : alarm.episodeScheduleId() == null) {
                    if (this.showId == alarm.showId() && this.showTitle.equals(alarm.showTitle())) {
                        String episodeTitle = this.episodeTitle;
                        if (episodeTitle != null ? episodeTitle.equals(alarm.episodeTitle()) : alarm.episodeTitle() == null) {
                            if (this.imagePath.equals(alarm.imagePath()) && this.type.equals(alarm.type())) {
                                Long startTime = this.startTime;
                                if (startTime != null ? startTime.equals(alarm.startTime()) : alarm.startTime() == null) {
                                    Long endTime = this.endTime;
                                    if (endTime != null ? endTime.equals(alarm.endTime()) : alarm.endTime() == null) {
                                        Boolean downloadRequested = this.downloadRequested;
                                        // downloadRequested is the last field, and only a match
                                        // here returns true; every earlier mismatch falls through
                                        // to return false.
                                        if (downloadRequested == null) {
                                            if (alarm.downloadRequested() == null) {
                                                return true;
                                            }
                                        } else if (downloadRequested.equals(alarm.downloadRequested())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Folds the fields in the same order equals checks them. Each step multiplies the running
     * value by 1000003 and XORs in the next field's hash. Longs are reduced by XORing their upper
     * and lower 32 bits, and null fields add 0.
     */
    @Override
    public int hashCode() {
        long id = this.id;
        long videoId = this.videoId;
        Long episodeScheduleId = this.episodeScheduleId;
        long showId = this.showId;
        int downloadRequestedHash = 0;
        int hashCode = (int) (1000003 ^ (id ^ (id >>> 32)));
        hashCode = (hashCode * 1000003) ^ ((int) (videoId ^ (videoId >>> 32)));
        hashCode = (hashCode * 1000003) ^ (episodeScheduleId == null ? 0 : episodeScheduleId.hashCode());
        hashCode = (hashCode * 1000003) ^ ((int) (showId ^ (showId >>> 32)));
        hashCode = (hashCode * 1000003) ^ this.showTitle.hashCode();
        hashCode = (hashCode * 1000003) ^ (this.episodeTitle == null ? 0 : this.episodeTitle.hashCode());
        hashCode = (hashCode * 1000003) ^ this.imagePath.hashCode();
        hashCode = (hashCode * 1000003) ^ this.type.hashCode();
        hashCode = (hashCode * 1000003) ^ (this.startTime == null ? 0 : this.startTime.hashCode());
        hashCode = (hashCode * 1000003) ^ (this.endTime == null ? 0 : this.endTime.hashCode());
        // The last multiply happens before the download flag's hash is XORed in; that hash is 0
        // when the flag is null.
        hashCode = hashCode * 1000003;
        Boolean downloadRequested = this.downloadRequested;
        if (downloadRequested != null) {
            downloadRequestedHash = downloadRequested.hashCode();
        }
        return hashCode ^ downloadRequestedHash;
    }
}
