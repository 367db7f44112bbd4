// Stand-in for the Google Cast framework's RemoteMediaClient: the media player of the stand-in cast
// device. It keeps the media it was asked to load, plays, pauses and stops it (an image it only
// shows), reports its media info, status and position, tells its listeners of each change, and
// while playing reports the position to its progress listeners on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long progressPeriodMs = 1000;

    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    /** Position at markTime, and the elapsed-realtime clock when it was taken. */
    private long positionMs;
    private long markTime;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            for (ProgressListener listener : new ArrayList<>(progressListeners)) {
                listener.onProgressUpdated(position(), mediaInfo.getStreamDuration());
            }
            handler.postDelayed(this, progressPeriodMs);
        }
    };

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        progressListeners.add(listener);
        // One period for all listeners, the last one given; the real client keeps a period per
        // listener.
        progressPeriodMs = periodMs;
        return true;
    }

    public void load(MediaInfo info) {
        load(info, true, 0);
    }

    /**
     * No main-thread check here; the real client throws IllegalStateException when called off the
     * main thread.
     */
    public void load(MediaInfo info, boolean autoplay, long playPosition) {
        sendingRequest();
        mediaInfo = info;
        // an image is shown, not played: the player stays idle
        boolean image = info.getContentType() != null && info.getContentType().startsWith("image/");
        setState(image ? MediaStatus.PLAYER_STATE_IDLE : autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, playPosition);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onMetadataUpdated();
        }
    }

    public void play() {
        sendingRequest();
        if (mediaInfo != null) {
            setState(MediaStatus.PLAYER_STATE_PLAYING, position());
        }
    }

    public void pause() {
        sendingRequest();
        if (mediaInfo != null) {
            setState(MediaStatus.PLAYER_STATE_PAUSED, position());
        }
    }

    public void stop() {
        sendingRequest();
        setState(MediaStatus.PLAYER_STATE_IDLE, 0);
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Null until media has been loaded. */
    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(playerState);
    }

    private long position() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - markTime;
        }
        long duration = mediaInfo == null ? -1 : mediaInfo.getStreamDuration();
        return duration >= 0 ? Math.min(position, duration) : position;
    }

    private void sendingRequest() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
    }

    private void setState(int state, long position) {
        positionMs = position;
        markTime = SystemClock.elapsedRealtime();
        playerState = state;
        handler.removeCallbacks(progressTick);
        if (isPlaying()) {
            handler.postDelayed(progressTick, progressPeriodMs);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
    }
}
