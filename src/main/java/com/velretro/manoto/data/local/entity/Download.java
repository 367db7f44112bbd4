/*
 * Adds derived state to a download row: a progress percentage, a status code, completion, pause
 * and missing-file checks, and a builder seeded from the row. The static factory pairs
 * DownloadQueries with EpisodeCreator.INSTANCE, and rowMapper comes from that factory, so rows
 * read through it are built by that creator. getStatus is built from isPaused and isComplete, and
 * both read null columns as false.
 */
package com.velretro.manoto.data.local.entity;

import com.velretro.manoto.util.AppUtils;

import java.io.File;

import com.squareup.sqldelight.RowMapper;
import timber.log.Timber;

public abstract class Download implements DownloadModel {
    public static final DownloadQueries<Download> factory = new DownloadQueries<Download>(EpisodeCreator.INSTANCE);
    public static final RowMapper<Download> rowMapper = factory.createMapper();

    public int progress() {
        return AppUtils.percentage(getDownloadedBytes(), getSizeBytes());
    }

    public String describe() {
        return "Download(id=" + this.getId() + "): " + this.getVideoId();
    }

    public DownloadBuilder toBuilder() {
        // The builder copies every column, id included, so values taken from it still point at
        // this row.
        return new DownloadBuilder(this);
    }

    // 4 = paused, 5 = complete, 2 = downloading
    public int getStatus() {
        // Paused is checked before complete, so a paused row with 1000 of 1000 bytes still reports
        // 4.
        if (isPaused()) {
            return 4;
        } else if (isComplete()) {
            return 5;
        } else {
            return 2;
        }
    }

    /**
     * @return true if the downloaded bytes is greater than or equal to the size.
     */
    public boolean isComplete() {
        // Either count being null gives false; for example 500 downloaded of 500 gives true, and
        // 499 of 500 gives false.
        return this.getDownloadedBytes() != null && this.getSizeBytes() != null &&
                this.getDownloadedBytes().longValue() >= this.getSizeBytes().longValue();
    }

    public boolean isFileMissing() {
        String videoUri = getVideoUri();
        Long downloadedBytes = getDownloadedBytes();
        // Only a row with a uri and at least one downloaded byte touches the file system; with 0
        // bytes the result is false even if the file is absent.
        if (videoUri != null && downloadedBytes != null && downloadedBytes > 0) {
            File file = new File(videoUri);
            return !file.exists();
        } else {
            // no uri means we haven't started downloading, so we don't need to check the file;
            // no downloaded bytes means we haven't started the download, so no file to check
            Timber.v("we haven't yet started downloading %s", videoUri);
            return false;
        }
    }

    public boolean isPaused() {
        // A null paused column reads as not paused.
        return getPaused() != null && getPaused();
    }

    @Override
    public String toString() {
        return "Download{" +
                "id=" + getId() +
                ", video_id='" + getVideoId() + '\'' +
                ", asset_id='" + getAssetId() + '\'' +
                ", show_title='" + getShowTitle() + '\'' +
                ", episode_title='" + getEpisodeTitle() + '\'' +
                ", paused='" + getPaused() + '\'' +
                ", save_time='" + getSaveTime() + '\'' +
                ", image_path='" + getImagePath() + '\'' +
                ", video_uri='" + getVideoUri() + '\'' +
                ", downloaded_bytes='" + getDownloadedBytes() + '\'' +
                ", size_bytes='" + getSizeBytes() + '\'' +
                ", downloadUrl='" + getVideoUrl() + '\'' +
                '}';
    }
}
