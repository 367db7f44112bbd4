/*
 * Connects the app to a Cast receiver. It listens to Cast session changes, keeps the current media
 * description, and sends load, play and pause requests to the session's remote media client.
 * attach must run first: it gets the shared CastContext, registers this object as session
 * listener, adopts a session that is already running and reports availability through a sticky
 * CastEnabledEvent. A session start or resume stores the session, registers progress and status
 * listeners and posts FlagEvent(true); a session end or a failed start or resume posts
 * FlagEvent(false). Media is chosen with setImageMedia or setVideoMedia and, for video, sent with
 * startCast, while progress callbacks keep position and duration for later reads.
 */
package com.velretro.manoto.util.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.event.FlagEvent;
import com.velretro.manoto.exception.SilentException;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.CdnUrls;
import com.velretro.manoto.util.IntentFormatter;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CastHelper
        implements SessionManagerListener<CastSession>, RemoteMediaClient.Listener, RemoteMediaClient.ProgressListener {

    private final AppPreferences preferences;
    private final ImageLoader imageLoader;
    /**
     * Turns the placeholder image's relative path into a full URL.
     */
    private final CdnUrls urlProvider;

    /**
     * Set by attach and read for analytics logging in notifyCastEnabled and startCast; null until
     * attach runs.
     */
    private BaseActivity activity;
    private CastContext castContext;
    /**
     * Set by attach and by onApplicationConnected; remote calls reach it only through
     * runWithRemoteClient or explicit null checks.
     */
    private CastSession castSession;
    /**
     * Media sent by the next load. Each attach replaces it with the placeholder, and the set*Media
     * methods replace it with their own media.
     */
    private MediaInfo mediaInfo;
    private String videoUrl;
    private int mediaId;
    private String contentType;
    /**
     * The single screen-level listener, told about connects and disconnects; may be null.
     */
    private CastListener castListener;
    private String defaultTitle;

    /**
     * Playback position in milliseconds, taken from startCast's request or from the progress
     * callbacks and narrowed to int.
     */
    private int position;
    private int duration;

    /**
     * Reads the localized default title once from the context; no Cast work happens until attach.
     */
    public CastHelper(Context context, AppPreferences preferences,
                      ImageLoader imageLoader, CdnUrls urlProvider) {
        this.preferences = preferences;
        this.imageLoader = imageLoader;
        this.urlProvider = urlProvider;
        this.defaultTitle = context.getString(R.string.now);
        Timber.w("Attach: Creating castHelper");
    }

    /**
     * Builds the placeholder media: the cast image URL is both the content id and the single
     * artwork image. It uses metadata type 0, stream type 0, JPEG content and an unknown duration
     * of -1.
     */
    private MediaInfo buildCurrentMediaInfo() {
        MediaMetadata mMediaMetaData = new MediaMetadata(
                0);
        String url = getPlaceholderImageUrl();
        mMediaMetaData.putString(MediaMetadata.KEY_TITLE, "acme");
        mMediaMetaData.addImage(new WebImage(Uri.parse(url)));
        Timber.d("Creating media info to case for url: %s", url);
        return new MediaInfo.Builder(url)
                .setStreamType(0)
                .setContentType("image/jpeg")
                .setMetadata(mMediaMetaData)
                .setStreamDuration(-1L)
                .build();
    }

    /**
     * Resolves a fixed relative path through CdnUrls, so the host comes from that provider.
     */
    private String getPlaceholderImageUrl() {
        return urlProvider.resolveUrl("/manoto-cast.jpg");
    }

    /**
     * Shared by session end and by a failed start or resume. It tells the screen listener first,
     * then broadcasts FlagEvent(false) to EventBus subscribers.
     */
    private void notifyDisconnected() {
        logTagged("onApplicationDisconnected, castListener:%s", castListener);
        if (castListener != null) {
            castListener.onCastDisconnected();
        }
        EventBus.getDefault().post(new FlagEvent(false));
    }

    /**
     * Makes the placeholder the current media and sends it only when the receiver is neither
     * playing nor paused, so a new attach does not interrupt running playback.
     */
    private void setCastPlaceholder() {
        Timber.d("setAcmePlaceholder()");
        setCurrentMedia(buildCurrentMediaInfo());

        showPlaceholderIfIdle();
    }

    /**
     * Any other remote state, such as idle or buffering, gets the load. With no session both
     * checks are false, but runWithRemoteClient then drops the load, so nothing is sent before a
     * session exists.
     */
    private void showPlaceholderIfIdle() {
        Timber.d("showIfNotPlayingOrPaused(playing:%s, paused:%s)",
                isRemotePlaying(), isRemotePaused());
        // If not playing or paused then load and play the current media
        if (!isRemotePlaying() && !isRemotePaused()) {
            runWithRemoteClient(client -> {
                // Loads with autoplay on, starting at position 0.
                client.load(mediaInfo, true, 0);
            });
        }
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        Timber.d("onSendingRemoteMediaRequest");
    }

    public int getPosition() {
        return position;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * True only when a session object exists and the Cast framework reports it connected.
     */
    public boolean isCastSessionConnected() {
        return castSession != null && castSession.isConnected();
    }

    /**
     * Returns false when there is no session or no remote client, so "not paused" and "not
     * connected" look the same to callers.
     */
    public boolean isRemotePaused() {
        if (castSession == null) {
            return false;
        }
        RemoteMediaClient remote = castSession.getRemoteMediaClient();
        if (remote == null) {
            return false;
        }
        return remote.isPaused();
    }

    public boolean isRemotePlaying() {
        if (castSession == null) {
            return false;
        }
        RemoteMediaClient remote = castSession.getRemoteMediaClient();
        if (remote == null) {
            return false;
        }
        return remote.isPlaying();
    }

    /**
     * Like every remote command here, this only logs a warning when no session or client is
     * present.
     */
    public void pause() {
        runWithRemoteClient(RemoteMediaClient::pause);
    }

    public void play() {
        Timber.d("play()");
        runWithRemoteClient(RemoteMediaClient::play);
    }

    /**
     * Stops the remote media, then loads a freshly built placeholder rather than the stored
     * mediaInfo, which stays unchanged.
     */
    public void reloadMedia() {
        runWithRemoteClient(client -> {
            client.stop();
            client.load(buildCurrentMediaInfo());
        });
    }

    @Override
    public void onPreloadStatusUpdated() {
        Timber.d("onPreloadStatusUpdated");
    }

    /**
     * Reads the client's current status at callback time only to log it; a null status logs as
     * "Empty".
     */
    @Override
    public void onStatusUpdated() {
        runWithRemoteClient(client -> {
            logTagged("onStatusUpdated: %s", describePlayerState(client.getMediaStatus()));
        });
    }

    @Override
    public void onAdBreakStatusUpdated() {
        Timber.d("onAdBreakStatusUpdated");
    }

    /**
     * Only replaces the stored media and sends nothing to the receiver. The caller lookup in the
     * log shows which method changed the media.
     */
    private void setCurrentMedia(MediaInfo media) {
        Timber.d("setCurrentMedia (info:%s) from: %s",
                describeMediaInfo(media),
                IntentFormatter.getCaller());
        mediaInfo = media;
    }

    /**
     * A failed start goes through the same disconnect path as a session end.
     */
    @Override
    public void onSessionStartFailed(CastSession s, int error) {
        logTagged("onSessionStartFailed: %s", error);
        notifyDisconnected();
    }

    @Override
    public void onSessionSuspended(CastSession cast, int error) {
        logTagged("onSessionSuspended: %s", error);
    }

    /**
     * Each call rebinds the activity and resets the current media to the placeholder. The
     * CastContext lookup, the listener registration and CastEnabledEvent(true) happen only while
     * castContext is still null. A RuntimeException from getSharedInstance is wrapped as
     * SilentException, so cast is reported disabled without an analytics log. castContext then
     * stays null, and the next attach tries again. Any other Throwable is logged to analytics and
     * also reports cast as disabled.
     */
    public void attach(BaseActivity activity) {
        Timber.d("Attaching to %s", activity);
        try {
            this.activity = activity;
            if (castContext == null) {
                try {
                    castContext = CastContext.getSharedInstance(activity);
                } catch (RuntimeException error) {
                    throw new SilentException("Play services not up to date", error);
                }
                Timber.d("Created cast context: %s", castContext);
                castContext.getSessionManager().addSessionManagerListener(this, CastSession.class);
                // Picks up a session started before this helper attached, so remote state can be
                // read before any session callback arrives.
                castSession = castContext.getSessionManager().getCurrentCastSession();
                Timber.d("Current cast session: %s", castSession);
                notifyCastEnabled(true);
            }
            setCastPlaceholder();
            Timber.d("CastHelper (connected:%s) attached to %s", isCastSessionConnected(), activity);
        } catch (SilentException ignored) {
            notifyCastEnabled(false);
        } catch (Throwable error) {
            AnalyticsLogger.logExceptionWithMessage("Problem attaching chromecast", error);
            notifyCastEnabled(false);
        }
    }

    /**
     * Shared by session start and resume. The session is stored before runWithRemoteClient reads
     * it. The two listeners make the client call onProgressUpdated about every 1000 ms and deliver
     * the status and metadata callbacks.
     */
    private void onApplicationConnected(CastSession castSession) {
        logTagged("onApplicationConnected, listener:%s", castListener);
        this.castSession = castSession;
        if (castListener != null) {
            castListener.onCastConnected();
        }

        runWithRemoteClient(client -> {
            client.addProgressListener(this, 1000);
            client.addListener(this);
        });

        EventBus.getDefault().post(new FlagEvent(true));
    }

    @Override
    public void onQueueStatusUpdated() {
        Timber.d("onQueueStatusUpdated");
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        logTagged("onSessionResumeFailed: %s", error);
        notifyDisconnected();
    }

    @Override
    public void onSessionStarted(CastSession session, String id) {
        logTagged("onSessionStarted: %s", id);
        onApplicationConnected(session);
    }

    @Override
    public void onSessionStarting(CastSession session) {
        logTagged("onSessionStarting");
    }

    /**
     * Posted sticky, so a subscriber that registers later still receives the last value. The null
     * checks allow calls before any activity is attached or when the activity has no
     * lanternHelper.
     */
    private void notifyCastEnabled(boolean enabled) {
        // 'true' means cast is available.
        EventBus.getDefault().postSticky(new CastEnabledEvent(enabled));

        if (activity != null && activity.lanternHelper != null) {
            activity.lanternHelper.logCastEnabled(enabled);
        }
    }

    /**
     * A blank imgUrl falls back to the placeholder; a given one goes through the image loader with
     * size 1280. Unlike setVideoMedia, this sends the image at once if the receiver is idle. It
     * leaves videoUrl, mediaId and contentType from an earlier video untouched. title must be
     * non-null.
     */
    public void setImageMedia(CharSequence title, String imgUrl) {
        Timber.d("setMedia(title:%s, imgPath:%s)", title, imgUrl);

        MediaMetadata mMediaMetaData = new MediaMetadata(
                4);
        String path;
        if (!AppUtils.isBlank(imgUrl)) {
            path = imageLoader.buildImageUrl(imgUrl, 1280);
        } else {
            path = getPlaceholderImageUrl();
        }

        mMediaMetaData.putString(MediaMetadata.KEY_TITLE, title.toString());

        // The media is replaced only when a URL could be built; a blank result keeps the previous
        // media.
        if (!AppUtils.isBlank(path)) {
            mMediaMetaData.addImage(new WebImage(Uri.parse(path)));

            Timber.d("Creating media info for image url: %s", path);
            MediaInfo mediaInfo = new MediaInfo.Builder(path)
                    .setStreamType(0)
                    .setContentType("image/jpeg")
                    .setMetadata(mMediaMetaData)
                    .setStreamDuration(-1L)
                    .build();

            setCurrentMedia(mediaInfo);
            showPlaceholderIfIdle();
        }
    }

    /**
     * Only prepares the media; startCast sends it. A null imgUrl uses the placeholder, but an
     * empty one still goes to the image loader, since this check is for null rather than blank.
     */
    public void setVideoMedia(CharSequence title, String imgUrl,
                              String videoUrl, int mediaId, String contentType,
                              boolean isLive) {
        Timber.d("setMedia(title:%s, imgPath:%s, videoUrl:%s, mediaId:%s, contentType:%s, isLive:%s)",
                title, imgUrl, videoUrl, mediaId, contentType, isLive);

        MediaMetadata mMediaMetaData = new MediaMetadata(
                1);

        String path;
        if (imgUrl != null) {
            path = imageLoader.buildImageUrl(imgUrl, 1280);
        } else {
            path = getPlaceholderImageUrl();
        }
        mMediaMetaData.putString(MediaMetadata.KEY_TITLE, title.toString());
        mMediaMetaData.addImage(new WebImage(Uri.parse(path)));

        Timber.d("Creating media info for video url: %s", videoUrl);
        // Stream type 2 is chosen for live content and 1 otherwise. The content type is always
        // video/mp4, and the duration is left unknown.
        mediaInfo = new MediaInfo.Builder(videoUrl)
                .setStreamType(isLive ? 2 : 1)
                .setContentType("video/mp4")
                .setMetadata(mMediaMetaData)
                .setStreamDuration(-1L)
                .build();

        setCurrentMedia(mediaInfo);

        // Recorded so that isPlayingUrl can match this URL later, and progress is saved under this
        // media's id and type.
        this.videoUrl = videoUrl;
        this.mediaId = mediaId;
        this.contentType = contentType;
    }

    /**
     * Guards every remote call. The action runs synchronously only when both the session and its
     * client exist. Otherwise a warning is logged and the call is dropped, with nothing returned
     * to the caller.
     */
    private void runWithRemoteClient(RemoteAction action) {
        if (castSession == null) {
            Timber.w("No castSession defined: %s", IntentFormatter.getCaller());
            return;
        }
        RemoteMediaClient client = castSession.getRemoteMediaClient();
        if (client == null) {
            Timber.w("No remoteMediaClient found");
            return;
        }
        action.invoke(client);
    }

    /**
     * Example: after setVideoMedia with URL A, isPlayingUrl(A) is true while the receiver plays or
     * pauses. isPlayingUrl(B) is false, and A is also false once the remote is idle or buffering.
     */
    public boolean isPlayingUrl(String url) {
        if (url == null) {
            return false;
        }
        // We are playing / paused that URL
        return url.equals(videoUrl) &&
                (isRemotePlaying() || isRemotePaused());
    }

    /**
     * position is set before the load because the lambda reads the field, so desiredPosition is
     * what gets sent; a later progress callback overwrites it. It sends whatever mediaInfo was
     * last set, which is the placeholder if only attach has run.
     */
    public void startCast(int desiredPosition, boolean autoplay) {
        Timber.d("startCast(position:%s, autoPlay:%s) media:%s", desiredPosition, autoplay, describeMediaInfo(mediaInfo));
        position = desiredPosition;
        runWithRemoteClient(client -> {
            client.load(mediaInfo, autoplay, position);
            // activity is null until attach runs, and reading lanternHelper would then throw. The
            // catch turns that into a warning after the load has already been sent.
            try {
                Timber.i("Activity: %s", activity);
                Timber.i("analytics: %s", activity.lanternHelper);
            } catch (Exception error) {
                Timber.w(error, "Problem logging chromecast play");
            }
        });
    }

    /**
     * Called by the remote client about once a second after onApplicationConnected; both values
     * are narrowed by clampToInt.
     */
    @Override
    public void onProgressUpdated(long position, long duration) {
        this.position = clampToInt(position);
        this.duration = clampToInt(duration);
    }

    /**
     * Maps the numeric player state to a name for logging. Values outside 0 to 4 print "Unknown",
     * and a null status prints "Empty".
     */
    private Object describePlayerState(MediaStatus state) {
        if (state == null) {
            return "Empty";
        }
        String result;
        switch (state.getPlayerState()) {
            case 0:
                result = "UNKNOWN";
                break;
            case 1:
                result = "IDLE";
                break;
            case 2:
                result = "PLAYING";
                break;
            case 3:
                result = "PAUSED";
                break;
            case 4:
                result = "BUFFERING";
                break;
            default:
                result = "Unknown";
                break;
        }
        return "State:" + result;
    }

    @Override
    public void onMetadataUpdated() {
        runWithRemoteClient(client -> {
            logTagged("onMetadataUpdated: %s", describeMediaInfo(client.getMediaInfo()));
        });
    }

    /**
     * Builds a one-line log string in which content id and custom data appear only when present,
     * e.g. "MediaInfo MetaData:[...] ContentType:video/mp4 ContentId:<url> StreamType:1".
     */
    private Object describeMediaInfo(MediaInfo info) {
        String detail;
        if (info == null) {
            detail = "Empty";
        } else {
            detail = "MediaInfo";
            if (info.getMetadata() != null) {
                detail += " MetaData:" + info.getMetadata().keySet().toString();
            }
            detail += " ContentType:" + info.getContentType();
            if (info.getContentId() != null) {
                detail += " ContentId:" + info.getContentId();
            }
            detail += " StreamType:" + info.getStreamType();
            if (info.getCustomData() != null) {
                detail += " CustomData:" + info.getCustomData().toString();
            }
        }
        return detail;
    }

    /**
     * Example: 3,000,000,000 exceeds Integer.MAX_VALUE, so it becomes 2,147,483,647 and a warning
     * is logged; 90,000 is cast unchanged.
     */
    private int clampToInt(long position) {
        int result;
        if (position > Integer.MAX_VALUE) {
            result = Integer.MAX_VALUE;
            Timber.w("ERROR: truncating long value(%s) to: %s", position, result);
        } else {
            result = (int) position;
        }
        return result;
    }

    @Override
    public void onSessionEnded(CastSession s, int error) {
        logTagged("onSessionEnded: %s", error);
        notifyDisconnected();
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        logTagged("onSessionResumed: %s", wasSuspended);
        onApplicationConnected(session);
    }

    @Override
    public void onSessionEnding(CastSession session) {
        logTagged("onSessionEnding");
    }

    @Override
    public void onSessionResuming(CastSession cast, String id) {
        logTagged("onSessionResuming: %s", id);
    }

    /**
     * Formats only when arguments are given, so a message without arguments is logged as written
     * even if it contains '%'. Each line is prefixed with this object's toString, which tells
     * instances apart.
     */
    private void logTagged(String msg, Object... arguments) {
        String desc;
        if (arguments.length > 0) {
            desc = String.format(msg, arguments);
        } else {
            desc = msg;
        }
        Timber.d("%s: %s", this, desc);
    }

    /**
     * Holds one listener: a new call replaces the previous one, and null stops connect and
     * disconnect callbacks.
     */
    public void setCastListener(CastListener castListener) {
        Timber.d("setCastListener(castListener:%s)", castListener);
        this.castListener = castListener;
    }

    /**
     * The callback form taken by runWithRemoteClient; method references such as
     * RemoteMediaClient::pause fit it.
     */
    private interface RemoteAction {

        void invoke(RemoteMediaClient remoteClient);
    }

    /**
     * onCastConnected follows a session start or resume. onCastDisconnected follows a session end
     * or a failed start or resume.
     */
    public interface CastListener {

        void onCastDisconnected();

        void onCastConnected();
    }
}
