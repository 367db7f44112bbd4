/*
 * Plays one media item either on a local MediaPlayer that renders into a SurfaceTexture or on a
 * cast device through CastHelper, and switches between the two as cast sessions connect and drop.
 * Callers set the item with setMediaData and then call play or start. play routes on
 * playbackLocation to playLocal or playRemote, and player and cast callbacks feed the notify
 * methods, which record a PlaybackState and call the abstract hooks a subclass implements.
 * Positions and durations are cached so they survive the player being released. Seeks save
 * progress to AppPreferences and post a VideoProgressEvent.
 */
package com.velretro.manoto.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.event.VideoProgressEvent;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.cast.CastHelper;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

/**
 * Wrapper for the Android media player that provides an interface for starting,
 * stopping and managing media. You can attach events to listen for playback start,
 * progress and stop events. Also caters for the case where we are casting remotely.
 * <p>
 * - uses the CastHelper for managing casting of remote media.
 * - Creates and manages a MediaPlayer to play local media.
 */
public abstract class CastingMediaPlayer implements CastHelper.CastListener {
    /**
     * Null until initMediaPlayer builds it on the first local play, and set back to null when stop
     * releases it, so the next local play builds a fresh one.
     */
    private MediaPlayer mediaPlayer;

    private enum PlaybackLocation {LOCAL, REMOTE}

    private enum PlaybackState {IDLE, INIT, PREPARED, PLAYING, PAUSED}

    private PlaybackLocation playbackLocation = PlaybackLocation.LOCAL;
    /**
     * Each location keeps its own state, so switching playbackLocation exposes the other side's
     * last state; setState and getPlaybackState only touch the one for the current location.
     */
    private PlaybackState localState = PlaybackState.IDLE;
    private PlaybackState remoteState = PlaybackState.IDLE;

    private String title, streamUrl, localUrl, currentUrl, imgPath, contentType;
    /**
     * Cached position and duration, refreshed by pause, stop and getCurrentPosition, and returned
     * when no live player can be asked, such as after stop has released the local player.
     */
    private int lastPlayPosition, lastDuration, mediaId;
    private CastHelper castHelper;
    /**
     * Set by play and cleared by pause, independent of autoPlay; the cast connect and disconnect
     * callbacks read it to decide whether to resume playing on the new location.
     */
    private boolean userIsPlaying = false;
    private SurfaceTexture surfaceTexture;
    private boolean isLive = false;
    private AppPreferences progressStore;
    /**
     * Gates every switch to REMOTE; when false, isCastingRemote and isPlayingUrl are always false
     * and the cast callbacks return at once.
     */
    private boolean castEnabled;

    /**
     * Registers as the cast listener and starts on REMOTE only when casting is enabled and a
     * session is already connected, so a player created mid-cast picks up the remote session.
     */
    protected CastingMediaPlayer(Context context, SurfaceTexture surfaceTexture, boolean enableCast) {
        Timber.d("create CastingMediaPlayer(surfaceTexture:%s, castEnabled:%s)", surfaceTexture, enableCast);
        castHelper = ManotoApplication.from(context).getComponent().getCastManager();
        castHelper.setCastListener(this);
        progressStore = ManotoApplication.from(context).getComponent().getAppPreferences();
        this.surfaceTexture = surfaceTexture;
        if (enableCast) {
            playbackLocation = castHelper.isCastSessionConnected() ? PlaybackLocation.REMOTE : PlaybackLocation.LOCAL;
        } else {
            playbackLocation = PlaybackLocation.LOCAL;
        }
        this.castEnabled = enableCast;
    }

    /**
     * Only the current location's state is written, so callers that switch location must order
     * their calls: onCastDisconnected stops while still REMOTE, so it is the remote state that
     * returns to IDLE.
     */
    private void setState(PlaybackState state) {
        if (playbackLocation == PlaybackLocation.REMOTE) {
            remoteState = state;
        } else {
            localState = state;
        }
    }

    /**
     * Names a MediaPlayer error or extra code and appends the number; a code outside the listed
     * constants, such as 7, gives "Unknown Error (7)".
     */
    private String describeError(int type) {
        String code;
        switch (type) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                code = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                code = "MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                code = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                code = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                code = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                code = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                code = "MEDIA_ERROR_TIMED_OUT";
                break;
            // value of MediaPlayer.MEDIA_ERROR_SYSTEM
            case Integer.MIN_VALUE:
                code = "MEDIA_ERROR_SYSTEM";
                break;
            default:
                code = "Unknown Error";
        }
        return code + " (" + type + ")";
    }

    private void handleBufferingUpdate(int percent) {
        onBufferingUpdate(percent);
    }

    /**
     * Builds a player that renders into a new Surface over the stored surfaceTexture and maps its
     * callbacks onto the notify methods and onError; playLocal calls it only when mediaPlayer is
     * null.
     */
    private void initMediaPlayer() {
        Timber.d("Init media player (with SurfaceTexture:%s): %s", surfaceTexture, this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(new Surface(surfaceTexture));
        mediaPlayer.setOnBufferingUpdateListener((MediaPlayer mp, int percent) -> {
            handleBufferingUpdate(percent);
        });
        mediaPlayer.setOnInfoListener((MediaPlayer mp, int what, int extra) -> {
            Timber.d("onInfo what(%s) extra(%s)", what, extra);
            // Both the first rendered frame and the end of a buffering stall count as playing, so
            // the state returns to PLAYING after a rebuffer.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyPlaying();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyPlaying();
            }
            return false;
        });
        // Reaching the end of the media marks the current location IDLE; the player is kept, so
        // playLocal resets it before loading the next source.
        mediaPlayer.setOnCompletionListener(mp -> {
            Timber.d("On completed");
            notifyStopped();
        });
        mediaPlayer.setOnErrorListener((MediaPlayer mp, final int what, final int extra) -> {
            Timber.d("Video error: %s, %s", what, extra);
            // error -38 is not reported
            if (what != -38) {
                handleError(String.format("Error what(%s) extra(%s)",
                        describeError(what),
                        describeError(extra)));
            }
            // Returning false tells MediaPlayer the error was not handled, so it goes on to call
            // the completion listener, which marks the player stopped.
            return false;
        });
    }

    private boolean isMediaLoaded() {
        return !isInState(PlaybackState.IDLE) && !isInState(PlaybackState.INIT);
    }

    private String describeState() {
        return String.format("local(%s) remote(%s) focus:%s", localState, remoteState, playbackLocation);
    }

    /**
     * Each notify method records the state for the current location before calling its hook, so a
     * hook that calls getPlaybackState or isPlaying already sees the new state.
     */
    private void notifyPaused() {
        Timber.d("Paused (currentState:%s)...", describeState());
        setState(PlaybackState.PAUSED);
        onPaused();
    }

    private void notifyPlaying() {
        Timber.d("Playing (currentState:%s)...", describeState());
        setState(PlaybackState.PLAYING);
        onPlaying();
    }

    private void notifyPrepared() {
        Timber.d("Prepared (currentState:%s)...", describeState());
        setState(PlaybackState.PREPARED);
        onPrepared();
    }

    private void notifyStopped() {
        Timber.d("Stopped (currentState:%s)...", describeState());
        setState(PlaybackState.IDLE);
        onStopped();
    }

    /**
     * The texture is kept so that a player built later by initMediaPlayer also renders into it; an
     * existing player is moved onto a new Surface right away.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        Timber.d("setSurfaceTexture:%s mediaPlayer:%s", surfaceTexture, mediaPlayer);
        this.surfaceTexture = surfaceTexture;
        if (mediaPlayer!=null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    /**
     * Gives the local player a surface to render into, or null to detach it from the current one.
     */
    public void setSurface(Surface surface) {
        // Unlike setSurfaceTexture, nothing is stored here, so a player built after stop renders
        // into surfaceTexture again.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * The checks run in order: live media reports 0, unloaded media reports the cached
     * lastDuration (such as the value stop saved), and only then is the cast device or the local
     * player asked. saveProgress treats 0 as no duration, so live media never saves progress.
     */
    public int getDuration() {
        if (isLive()) {
            return 0;
        } else if (!isMediaLoaded()) {
            return lastDuration;
        } else if (playbackLocation == PlaybackLocation.REMOTE) {
            return castHelper.getDuration();
        } else if (mediaPlayer == null) {
            return 0;
        } else {
            return mediaPlayer.getDuration();
        }
    }

    public PlaybackState getPlaybackState() {
        if (playbackLocation == PlaybackLocation.REMOTE) {
            return remoteState;
        }
        return localState;
    }

    public boolean isCastingRemote() {
        if (!castEnabled) return false;
        return playbackLocation == PlaybackLocation.REMOTE;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isLocalFile() {
        return isFileUrl(currentUrl);
    }

    public boolean isPlaying() {
        return isInState(PlaybackState.PLAYING);
    }

    /**
     * INIT counts as active, so this becomes true as soon as a local source starts preparing.
     */
    public boolean isActive() {
        return !isInState(PlaybackState.IDLE);
    }

    /**
     * Caches position and duration before pausing, so they survive a location switch or a release.
     * The state becomes PAUSED on either location, even when the local player was not running.
     */
    public void pause() {
        Timber.d("Pause() called");
        userIsPlaying = false;
        // Set this to current position on pause event
        lastPlayPosition = getCurrentPosition();
        lastDuration = getDuration();
        Timber.d("Prog: pause: setting lastPlayPosition:%s",
                AppUtils.formatDuration(lastPlayPosition));
        if (playbackLocation == PlaybackLocation.REMOTE) {
            castHelper.pause();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Only a started player may be paused; one still preparing or only prepared throws.
            mediaPlayer.pause();
        }
        notifyPaused();

    }

    /**
     * Restarts at the same position with autoplay through play on whatever location is now
     * current.
     */
    public void restartPlayback() {
        // Callers switch playbackLocation first, so the position comes from the new location, or
        // from the cached lastPlayPosition when that location has no source to ask.
        start(getCurrentPosition());
    }

    /**
     * Local playback releases the player and drops it, so the next play builds a fresh one.
     * Remote playback only asks the cast helper to reload.
     */
    public void stop() {
        Timber.d("stop() called");
        // A local stop caches position and duration before the player is released; these are what
        // getDuration and getCurrentPosition return afterwards.
        if (playbackLocation == PlaybackLocation.LOCAL) {
            try {
                lastPlayPosition = getCurrentPosition();
                Timber.d("Prog: stop: setting lastPlayPosition:%s",
                        AppUtils.formatDuration(lastPlayPosition));
                lastDuration = getDuration();
                if (mediaPlayer != null) {
                    // stop() throws in the idle and error states; the player is released all the same.
                    try {
                        mediaPlayer.stop();
                    } finally {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            } catch (Throwable e) {
                Timber.w(e, "Error releasing media player");
            }
        } else {
            castHelper.reloadMedia();
        }
        notifyStopped();
        // Cleared after notifyStopped, so onStopped still sees the URL that was playing.
        currentUrl = null;
    }

    @Override
    public String toString() {
        // getCurrentPosition refreshes lastPlayPosition, so logging this object also updates the
        // cached position.
        return "CastingMediaPlayer{" +
                "playbackState=" + describeState() +
                ", mediaPlayer=" + mediaPlayer +
                ", streamUrl=" + streamUrl +
                ", localUrl=" + localUrl +
                ", currentUrl=" + currentUrl +
                ", currentPosition=" + getCurrentPosition() +
                ", id=" + super.toString() +
                '}';
    }

    /**
     * onError receives the what and extra codes, each passed through describeError; no state is
     * set before it is called.
     */
    public abstract void onError(String description);

    public abstract void onBufferingUpdate(int percent);

    public abstract void onPaused();

    public abstract void onPlaying();

    public abstract void onStopped();

    public abstract void onPrepared();

    private void handleError(String description) {
        onError(description);
    }

    /**
     * Reconciles playbackLocation with the actual session. REMOTE with casting disabled or no
     * session falls back to LOCAL, and LOCAL with a connected session moves to REMOTE. Either
     * switch restarts with autoplay, whether or not playback was running before.
     */
    public void checkCastingStatus() {
        Timber.d("checkCastingStatus() playbackLocation:%s", playbackLocation);
        castHelper.setCastListener(this);
        if (playbackLocation == PlaybackLocation.REMOTE) {
            if (!castEnabled || !castHelper.isCastSessionConnected()) {
                Timber.w("Prog: Having to force location to LOCAL on this:%s", this);
                playbackLocation = PlaybackLocation.LOCAL;
                restartPlayback();
            }
        } else {
            if (castEnabled && castHelper.isCastSessionConnected()) {
                Timber.w("Prog: Having to force location to REMOTE on this:%s", this);
                // The local player is paused first, as on a cast connection, so both don't play.
                if (isPlaying()) {
                    pause();
                }
                playbackLocation = PlaybackLocation.REMOTE;
                restartPlayback();
            }
        }
    }

    /**
     * Refreshes lastPlayPosition from the current location's source and returns it: the local
     * player when one exists, or the cast device only while it plays this streamUrl. In every
     * other case the cached value is returned, and live media always reports 0.
     */
    public int getCurrentPosition() {
        if (isLive()) {
            return 0;
        }
        if (playbackLocation == PlaybackLocation.LOCAL && mediaPlayer != null) {
            lastPlayPosition = mediaPlayer.getCurrentPosition();
        }
        if (playbackLocation == PlaybackLocation.REMOTE) {
            // Only get the playback position if the playing URL
            // is actually playing remotely
            if (castHelper.isPlayingUrl(streamUrl)) {
                lastPlayPosition = castHelper.getPosition();
            }
        }
        return lastPlayPosition;
    }

    private boolean isInState(PlaybackState state) {
        return getPlaybackState() == state;
    }

    /**
     * wasPlaying is read before pause clears userIsPlaying. pause runs while still LOCAL, so it
     * caches the local position, and getCurrentPosition returns that after the switch unless the
     * cast device already plays this streamUrl.
     */
    @Override
    public void onCastConnected() {
        Timber.d("CastHelper.onCastConnected, userIsPlaying:%s, playbackState:%s",
                userIsPlaying, describeState());
        if (!castEnabled) return;
        boolean wasPlaying = userIsPlaying;
        pause();
        playbackLocation = PlaybackLocation.REMOTE;
        play(getCurrentPosition(), wasPlaying);
    }

    @Override
    public void onCastDisconnected() {
        Timber.d("CastHelper.onCastDisconnected, userIsPlaying:%s, playbackState:%s",
                userIsPlaying, describeState());
        if (!castEnabled) return;
        // Read before notifyStopped and play change state. The position is taken while still
        // REMOTE so it comes from the cast device.
        boolean wasPlaying = userIsPlaying;
        notifyStopped();
        int currentPos = getCurrentPosition();
        playbackLocation = PlaybackLocation.LOCAL;
        play(currentPos, wasPlaying);
    }

    /**
     * Detect if the url points to a local file.
     */
    private static boolean isFileUrl(String url) {
        return url != null && url.startsWith("file");
    }

    /**
     * Resumes, or leaves alone, media the cast device already plays. Otherwise it loads this item
     * and starts the cast at position, first saving the outgoing item's progress when the device
     * plays something else. Either way the remote state then becomes PREPARED, and PLAYING when
     * autoPlay is set, without waiting on the device.
     */
    private void playRemote(String streamUrl, int position, boolean autoPlay) {
        Timber.d("Prog: playRemote(streamUrl:%s, position:%s, autoPlay:%s)", streamUrl, position, autoPlay);
        currentUrl = streamUrl;
        // Without a session, isPlayingUrl compares against this player's own streamUrl, which play
        // passes in, so for a non-null URL this branch is taken and the inner check decides
        // whether to load.
        if (isPlayingUrl(streamUrl)) {
            Timber.d("Prog: We're already playing the correct thing");
            castHelper.setCastListener(this);
            if (castHelper.isPlayingUrl(streamUrl)) {
                Timber.d("Cast helper is playing the right thing");
                if (castHelper.isRemotePaused()) {
                    Timber.d("casting is paused, so just play");
                    castHelper.play();
                } else {
                    Timber.w("no need to start, it's already playing");
                }
            } else {
                Timber.d("cast is not playing - load the new url");
                castHelper.setVideoMedia(title, imgPath, streamUrl, mediaId, contentType, isLive);
                castHelper.startCast(position, autoPlay);
            }
        } else {
            // Progress is saved only when the device is playing and reports a positive duration.
            if (castHelper.isRemotePlaying() && castHelper.getDuration() > 0) {
                Timber.d("Prog: saving current cast progress...");
                // The media cast now is another one, so its own id, type and position are saved.
                int progress = progressStore.saveProgress(castHelper.getMediaId(), castHelper.getContentType(),
                        castHelper.getPosition(), castHelper.getDuration(), false);
                EventBus.getDefault().post(new VideoProgressEvent(castHelper.getMediaId(), progress, castHelper.getDuration()));
            }
            castHelper.setCastListener(this);
            castHelper.setVideoMedia(title, imgPath, streamUrl, mediaId, contentType, isLive);
            castHelper.startCast(position, autoPlay);
        }
        notifyPrepared();
        if (autoPlay) {
            notifyPlaying();
        }
    }

    /**
     * With casting disabled this is always false. With a session the device's URL is compared, and
     * without one this player's streamUrl is. A null on either side gives false.
     */
    public boolean isPlayingUrl(String url) {
        if (!castEnabled) return false;
        String playing = null;
        if (castHelper.isCastSessionConnected()) {
            playing = castHelper.getVideoUrl();
        } else {
            playing = streamUrl;
        }
        return (playing != null && playing.equals(url));
    }

    /**
     * Only stores the item; nothing loads until play. When the device already plays this
     * streamUrl, the player takes over as REMOTE and copies paused or playing into remoteState;
     * otherwise location and state are left untouched.
     */
    public void setMediaData(String title, String streamUrl, String localUrl,
                             int mediaId, String contentType, String imgPath, boolean isLive) {
        Timber.d("setMediaData (title:%s, streamUrl:%s, localUrl:%s, mediaId:%s, contentType:%s," +
                        " imgPath:%s, isLive:%s)",
                title, streamUrl, localUrl, mediaId, contentType, imgPath, isLive);
        this.title = title;
        this.streamUrl = streamUrl;
        this.localUrl = localUrl;
        this.imgPath = imgPath;
        this.isLive = isLive;
        this.mediaId = mediaId;
        this.contentType = contentType;
        // Always check the current state as the casting may already
        // be in progress.
        if (castEnabled && castHelper.isPlayingUrl(streamUrl)) {
            playbackLocation = PlaybackLocation.REMOTE;
            if (castHelper.isRemotePaused()) {
                setState(PlaybackState.PAUSED);
            } else if (castHelper.isRemotePlaying()) {
                setState(PlaybackState.PLAYING);
            }
        }
    }

    /**
     * Save the current playback position and post a progress event.
     *
     * @param roundToNearestSecond - passed on to the progress store.
     */
    protected void saveProgress(boolean roundToNearestSecond) {
        int duration = getDuration();
        if (duration == 0) {
            Timber.w("Can't save progress, no duration");
            return;
        }
        int progress = progressStore.saveProgress(mediaId, contentType,
                getCurrentPosition(), duration, roundToNearestSecond);
        EventBus.getDefault().post(new VideoProgressEvent(mediaId, progress, duration));
    }

    /**
     * Sets userIsPlaying even when autoPlay is false. A local play uses localUrl unless
     * AppUtils.isBlank reports it blank, in which case it uses streamUrl; a remote play always
     * uses streamUrl.
     */
    public void play(int position, boolean autoPlay) {
        Timber.d("Prog: play(title:%s, streamUrl:%s, localUrl:%s, imgPath:%s, position:%s)",
                title, streamUrl, localUrl, imgPath, position);
        userIsPlaying = true;
        if (playbackLocation == PlaybackLocation.LOCAL) {
            playLocal(AppUtils.isBlank(localUrl) ? streamUrl : localUrl, position, autoPlay);
        } else {
            playRemote(streamUrl, position, autoPlay);
        }
    }

    public void start(int position) {
        Timber.d("Prog: start(%s) called", position);
        play(position, true);
    }

    /**
     * With nothing loaded, it resets the player, sets the source and prepares asynchronously in
     * state INIT; the prepared callback then marks PREPARED, seeks to position and starts if
     * autoPlay is set. With media already loaded, it only seeks and starts.
     */
    private void playLocal(String videoUrl, int position, boolean autoPlay) {
        Timber.d("Prog: playLocal(videoUrl:%s, position:%s, autoPlay:%s)", videoUrl, position, autoPlay);
        currentUrl = videoUrl;
        try {
            Timber.d("playLocal, state:%s", describeState());
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            if (!isMediaLoaded()) {
                mediaPlayer.setOnPreparedListener(mp -> {
                    notifyPrepared();
                    seekTo(position, () -> {
                        Timber.d("Prog: We are done seeking");
                        if (autoPlay) {
                            // File URLs start after a 500 ms delay on the main thread, and the
                            // task rechecks mediaPlayer because stop may have released it in the
                            // meantime. notifyPlaying runs right away in both cases, before the
                            // delayed start.
                            if (isFileUrl(videoUrl)) {
                                Handler mainHandler = AppUtils.createMainHandler();
                                mainHandler.postDelayed(() -> {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.start();
                                    }
                                }, 500);
                            } else {
                                mediaPlayer.start();
                            }
                            notifyPlaying();
                        }
                    });
                });
                Timber.i("Playing: %s", videoUrl);
                // A player that played to its end or failed takes a new source only once reset.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.prepareAsync();
                // INIT keeps isMediaLoaded false, so a second play before preparation finishes
                // takes this branch again.
                setState(PlaybackState.INIT);
            } else {
                Timber.d("Prog: we're already in state:%s so just restart playback...", describeState());
                seekTo(position, () -> {
                    if (autoPlay) {
                        mediaPlayer.start();
                        notifyPlaying();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure to open the source goes through stop, which releases the player and
            // reports it stopped.
            Timber.e(e, "Can't open video stream.");
            stop();
        }
    }

    /**
     * Runs runnable once the seek is done, then saves progress with roundToNearestSecond set.
     * REMOTE restarts the cast at position, keeping the current playing or paused choice. A local
     * player on API 20 and above waits for the seek-complete callback, which clears itself after
     * one use, while older APIs continue straight after seekTo. When no case applies, such as no
     * local player and a nonzero position, runnable never runs.
     */
    public void seekTo(int position, Runnable runnable) {
        Timber.d("Prog: seekTo(%s), playbackLocation:%s",
                AppUtils.formatDuration(position),
                playbackLocation);
        // Cleared before seeking, so a later getCurrentPosition with no live source to ask returns
        // 0 rather than the old position.
        lastPlayPosition = 0;
        if (playbackLocation == PlaybackLocation.REMOTE) {
            castHelper.startCast(position, isPlaying());
            runnable.run();
            saveProgress(true);
        } else if (position == 0 && !isMediaLoaded()) {
            // A player still loading starts at 0, so there is nothing to seek.
            runnable.run();
            saveProgress(true);
        } else if (mediaPlayer != null) {
            if (Build.VERSION.SDK_INT > 19) {
                mediaPlayer.setOnSeekCompleteListener(mp -> {
                    Timber.d("Prog: seek complete: %s calling onSeeked:%s",
                            mp.getCurrentPosition(), runnable);
                    runnable.run();
                    mediaPlayer.setOnSeekCompleteListener(null);
                    saveProgress(true);
                });
                Timber.d("Prog: seek NEW mediaplayer to %s", position);
                mediaPlayer.seekTo(position);
            } else {
                Timber.d("Prog: seek OLD mediaplayer to %s", position);
                mediaPlayer.seekTo(position);
                runnable.run();
                saveProgress(true);
            }
        }
    }
}
