/*
 * Keeps a video's raw saved position and duration, and turns them into a percentage only when the
 * progress is read.
 */
package com.velretro.manoto.event;

/**
 * Saved play progress of a video, in percent of its duration.
 */
public class VideoProgressEvent {
    private final int videoId;
    private final int progress;
    private final int duration;

    public VideoProgressEvent(int videoId, int progress, int duration) {
        this.videoId = videoId;
        this.progress = progress;
        this.duration = duration;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getProgress() {
        // The conversion runs on each read; toString still prints the raw position and duration.
        return com.velretro.manoto.util.UiUtils.percentage(progress, duration);
    }

    @Override
    public String toString() {
        return "VideoProgressEvent{videoId=" + videoId + ", progress=" + progress + ", duration=" + duration + '}';
    }
}
