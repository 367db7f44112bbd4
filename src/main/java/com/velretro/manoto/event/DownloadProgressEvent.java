/*
 * Snapshot of one download's progress for posting as an event: the constructors copy id, type,
 * byte counts and state out of a Download, and progress is worked out from those copies whenever
 * it is read.
 */
package com.velretro.manoto.event;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.UiUtils;

public class DownloadProgressEvent {
    private Download download;
    private long videoId;
    private String type;
    private long downloadedBytes;
    private long size;
    private int state;

    public Download getDownload() {
        return download;
    }

    public int getDownloadedBytesAsInt() {
        return AppUtils.toInt(Long.valueOf(downloadedBytes));
    }

    /**
     * Computed on each call from the stored byte counts, so it also runs inside toString.
     */
    public int getProgress() {
        return UiUtils.percentage(downloadedBytes, size);
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public long getVideoId() {
        return videoId;
    }

    @Override
    public String toString() {
        return "DownloadProgressEvent{" +
                "videoId=" + videoId +
                ", type='" + type + '\'' +
                ", progress=" + getProgress() +
                ", downloadedBytes=" + downloadedBytes +
                ", size=" + size +
                ", state=" + state +
                ", download=" + download +
                '}';
    }

    public DownloadProgressEvent(Download download) {
        this(download, download.getDownloadedBytes(), download.getSizeBytes(), download.getStatus());
    }

    /**
     * Uses the download's byte counts but replaces its status with the given state.
     */
    public DownloadProgressEvent(Download download, int state) {
        this(download, download.getDownloadedBytes(), download.getSizeBytes(), state);
    }

    public DownloadProgressEvent(Download download, Long downloadedBytes, Long size, int state) {
        this.download = download;
        this.videoId = AppUtils.toInt(download.getVideoId());
        this.type = download.type();
        // Null counts become zero, so a Download with no downloaded bytes yet and size 1000 stores
        // 0 and 1000.
        this.downloadedBytes = downloadedBytes == null ? 0 : downloadedBytes;
        this.size = size != null ? size : 0;
        this.state = state;
    }
}
