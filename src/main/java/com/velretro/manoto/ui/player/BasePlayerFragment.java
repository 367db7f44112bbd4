/*
 * Shows one video on a TextureView with a MediaControllerView overlay, inside an activity that
 * must be both a PlayerHost and a PlayerActivity. The instance is retained, so the
 * CastingMediaPlayer, the SurfaceTexture and the orientation state survive rotation while only the
 * views are rebuilt. The player is made by initMedia when the surface becomes available or on
 * resume, and the controller is attached by initController once a player exists. onPause always
 * drops the controller, then stops local playback, leaves remote casting running, or on rotation
 * reports the orientation and saves progress. Subclasses supply the title, start position,
 * local-video test and position saving.
 */
package com.velretro.manoto.ui.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.ui.base.BaseFragment;
import com.velretro.manoto.ui.base.PlayerActivity;
import com.velretro.manoto.ui.widget.AspectRatioImageView;
import com.velretro.manoto.ui.widget.CastingMediaPlayer;
import com.velretro.manoto.ui.widget.PlayButton;
import com.velretro.manoto.ui.widget.MediaControllerView;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

/**
 * Base fragment for showing a playing video.
 */
public abstract class BasePlayerFragment extends BaseFragment {
    /**
     * Set in turn by recordVideoPlay and recordVideoStop, so repeated play or stop notices apply
     * the wake lock or the progress save only once per transition.
     */
    private boolean playRecorded = false;
    private boolean stopRecorded = false;

    @BindView(R.id.controllerFrame) ViewGroup controllerFrame;
    @BindView(R.id.texture_view) TextureView textureView;
    /**
     * Kept across view re-creation so onCreateView can hand it to the new TextureView, and
     * initMedia can pass it to a new player.
     */
    SurfaceTexture surfaceTexture;

    protected MediaControllerView mediaController;
    @BindView(R.id.playerAspectFrame) ViewGroup playerAspectFrame;
    @BindView(R.id.playButton) protected PlayButton playButton;
    @BindView(R.id.castIndicator) protected View castIndicator;
    @BindView(R.id.videoImg) protected AspectRatioImageView videoImg;
    @BindView(R.id.videoFrame) protected ViewGroup videoFrame;



    int videoPosition;
    CastingMediaPlayer mediaPlayer;
    /**
     * Null until the first changeOrientation call, so that first call always reaches
     * onOrientationChange.
     */
    private Boolean lastOrientation;

    /**
     * True only between onResume and onPause.
     */
    boolean resumed;
    private String videoType;

    /**
     * onAttach casts the activity to this interface, so attaching to any other activity throws
     * ClassCastException.
     */
    public interface PlayerHost<PF extends BasePlayerFragment> {
        void attachPlayerFragment(PF fragment);

        void setFullscreen(boolean set);

        void setChromeHidden(boolean hidden);
        AnalyticsLogger getPlaybackInfo();

        boolean isLandscape();
    }

    protected int getLayoutId() {
        return R.layout.video_fragment;
    }

    protected PlayerHost getPlayerHost() {
        return (PlayerHost) getActivity();
    }

    /**
     * Null while detached, which is why isFullscreen, isPlayingLocally, setWakeLock and
     * getSavedPosition test for null first.
     */
    @Override
    public PlayerActivity getBaseActivity() {
        return (PlayerActivity) getActivity();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Timber.d("Attaching playerFragment(%s) to activity(%s)", this, context);
        ((PlayerHost) context).attachPlayerFragment(this);
        // After rotation the retained player may still be playing here; the screen is kept on only
        // for local playback, and remote casting lets it sleep.
        if (mediaPlayer != null && mediaPlayer.isActive() && !mediaPlayer.isCastingRemote()) {
            setWakeLock(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps mediaPlayer, surfaceTexture and lastOrientation across configuration
        // changes; only the views are inflated and bound again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        // The spinner stays on until recordVideoPlay hides it.
        playButton.setProgressVisible(true, false);
        // Reusing the retained texture lets the retained player keep drawing into the same surface
        // after rotation.
        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
        textureView.setSurfaceTextureListener(surfaceTextureListener);

        // playerAspectFrame is an optional binding and can be null in some layouts.
        if (playerAspectFrame != null) {
            // Before each draw the seekbar is inset by videoFrame's gaps to playerAspectFrame's
            // edges, e.g. a 1080-wide frame with video spanning 60 to 1020 gives 60 left and 60
            // right. Returning true lets the draw go ahead.
            playerAspectFrame.getViewTreeObserver().addOnPreDrawListener(() -> {
                if (mediaController != null) {
                    mediaController.adjustSeekbarLeft(videoFrame.getLeft(),
                            playerAspectFrame.getWidth() - videoFrame.getRight());
                }
                return true;
            });
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        Timber.v("onDestroyView");
        // The retained fragment would otherwise keep the old view hierarchy after its views are
        // gone.
        textureView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clears the host's link so the activity holds no detached fragment.
        getBaseActivity().attachPlayerFragment(null);
        super.onDetach();
    }



    @Override
    public void onPause() {
        Timber.v("onPause");
        // The controller is rebuilt in onResume, so it is always dropped here.
        releaseController();
        // Leaving for real stops local media and keeps a remote cast playing. On rotation the
        // player is kept, the orientation is reported as coming from "sensor", and progress is
        // saved without forcing.
        if (!getActivity().isChangingConfigurations()) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isCastingRemote()) {
                    Timber.d("we're casting - leave it playing....");
                } else {
                    destroyMedia();
                }
            }
        } else {
            changeOrientation(getPlayerHost().isLandscape(), "sensor");
            saveProgress(false); // save progress only if orientation changes
        }
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        Timber.v("Fragment onResume, mediaPlayer(%s) controller(%s) SurfaceTexture(%s)", mediaPlayer, mediaController, surfaceTexture);
        super.onResume();

        resumed = true;

        // Re-check status when the fragment is resumed
        if (mediaPlayer != null) {
            // The cast connection may have changed while the fragment was paused.
            mediaPlayer.checkCastingStatus();
        }
        // With a surface ready, a new player is made if none exists; otherwise the retained player
        // is rebound to the retained texture. Without a surface, onSurfaceTextureAvailable calls
        // initMedia later.
        if (textureView != null && textureView.isAvailable()) {
            if (mediaPlayer == null) {
                playButton.setVisibility(View.VISIBLE);
                initMedia();
            } else {
                playButton.setVisibility(View.INVISIBLE);
                mediaPlayer.setSurfaceTexture(surfaceTexture);
                initController();
            }
        } else if (mediaPlayer != null && mediaPlayer.isCastingRemote()) {
            if (mediaPlayer.isPlayingUrl(getBaseActivity().getStreamUrl())) {
                playButton.setVisibility(View.INVISIBLE);
                initController();
            } else {
                showCastState(true);
            }
        }
    }

    /**
     * When the TextureView is available, bind it to a MediaPlayer
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            Timber.v("CastingMedia/SurfaceTexture: onSurfaceTextureAvailable, mediaPlayer is%s, active.", mediaPlayer == null || !mediaPlayer.isActive() ? " not" : "");
            // Stored before initMedia, which passes it into the new player.
            surfaceTexture = st;
            initMedia();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Timber.v("CastingMedia / SurfaceTexture/ DR: onSurfaceTextureSizeChanged: (%s x %s)", width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Timber.v("CastingMedia / SurfaceTexture/ DR: onSurfaceTextureDestroyed");
            // Stops the player drawing into a surface that is going away.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            // Returning false keeps the SurfaceTexture from being released, so the retained
            // texture stays valid for reuse in onCreateView.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // The first rendered frame hides the poster image and refreshes the controller; later
            // frames pass by because the image is already hidden.
            if (videoImg.getVisibility() == View.VISIBLE) {
                videoImg.setVisibility(View.INVISIBLE);
                if (mediaController != null) {
                    mediaController.refresh();
                }
            }
        }
    };

    /**
     * Adapter through which the controller reaches this fragment's player.
     */
    MediaControllerView.MediaPlayerControl mediaControl = new PlayerControlAdapter(this);

    public boolean isMediaPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isMediaCasting() {
        // True for any active player, local or remote.
        return mediaPlayer != null && mediaPlayer.isActive();
    }

    /**
     * Needs non-null mediaPlayer and textureView; an existing controller is reused and rewired.
     */
    protected void initController() {
        Timber.v("CastingMedia: initController()");
        PlayerHost playerHost = getPlayerHost();

        if (mediaController == null) {
            mediaController = new MediaControllerView(getActivity());
        }
        mediaController.setAnchorView(controllerFrame);
        mediaController.setMediaPlayer(mediaControl);
        mediaController.setEnabled(true);
        mediaController.setDefaultTimeout(getControllerTimeout());
        mediaController.setPlayListener(new MediaControllerView.PlayListener() {
            @Override
            public void onPlay() {
                playVideo();
            }

            @Override
            public void onPause() {
                pauseMedia();
            }
        });
        // Replaced by null in releaseController, so a stale listener never reaches a released
        // controller.
        textureView.setOnClickListener(v -> {
            // Tapping toggles the controller only when not playing locally
            if (isPlayingLocally()) {
                return;
            }
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        });
        // In landscape, controllerFrame gets padding as wide as the navigation bar when that width
        // is positive.
        if (playerHost.isLandscape()) {
            int hMargin = UiUtils.getNavigationBarWidth(getActivity());
            if (hMargin > 0) {
                UiUtils.setPaddingSide(controllerFrame, hMargin, 2);
            }
        }
        // A local portrait video shows its controller at once, and with timeout 0 it stays.
        if (isPlayingLocally()) {
            mediaController.show();
        }

        // In fullscreen the host's own chrome hides with the controller and shows with it.
        mediaController.setControllerListener(visible -> {
            if (isFullscreen()) {
                getPlayerHost().setChromeHidden(!visible);
            }

        });

        initDownloadButton(mediaController.getDownloadButton(), mediaController.getDownloadBytes());
        // mediaPlayer is read without a null check here, so initController needs a player.
        showCastState(mediaPlayer.isCastingRemote());
        mediaController.refresh();
        Timber.v("CastingMedia: finished initController()");
    }

    void initMedia() {
        Timber.v("CastingMedia/SurfaceTexture: initMedia() with st:%s on this:%s", surfaceTexture, this);
        // Each call replaces mediaPlayer with a new player; the old one is not stopped here.
        mediaPlayer = new PlayerFragmentMediaPlayer(this, getBaseActivity(), surfaceTexture, true);

        Timber.v("CastingMedia/SurfaceTexture: created: %s", mediaPlayer);

        mediaPlayer.setMediaData(getMediaTitle(),
                getBaseActivity().getStreamUrl(),
                getBaseActivity().getLocalUrl(),
                getIntArgument("VideoId"),
                getStringArgument("Type"),
                getStringArgument("ImagePath"),
                getBaseActivity().isLive());

        showCastState(mediaPlayer.isCastingRemote());
    }

    void releaseController() {
        if (mediaController != null) {
            mediaController.hide();
            mediaController.setAnchorView(null);
            mediaController = null;
            // Only reached when a controller existed, so the click listener set in initController
            // is cleared with it.
            textureView.setOnClickListener(null);
        }
    }

    protected boolean isFullscreen() {
        // Fullscreen is taken to mean the activity reports landscape.
        return getBaseActivity() != null && getBaseActivity().isLandscape();
    }

    protected boolean isPlayingLocally() {
        // Local playback means portrait and a video the subclass reports as local.
        return getBaseActivity() != null && !getBaseActivity().isLandscape() && isLocalVideo();
    }

    private int getControllerTimeout() {
        // The controller stays visible when playing locally
        return !isPlayingLocally() ? 3000 : 0;
    }

    /**
     * Needs a non-null mediaPlayer.
     */
    protected void syncWakeLock() {
        // Allow screen to sleep if we're casting
        setWakeLock(!mediaPlayer.isCastingRemote());
    }

    /**
     * Notify the fragment that we've changed orientation...
     *
     * @param landscape should be the direction we're entering, not leaving
     */
    public void changeOrientation(boolean landscape, String from) {
        // Comparing the unboxed Boolean, a second call with the same orientation, e.g. true then
        // true, is dropped.
        if (lastOrientation != null && lastOrientation == landscape) {
            Timber.d("Omitting extra orientation change analytics event");
        } else {
            onOrientationChange(landscape, from);
            lastOrientation = landscape;
        }
    }

    /**
     * Run on the first stop notice: saves position unforced and lets the screen sleep.
     */
    protected void resetOrientation() {
        saveProgress(false);
        setWakeLock(false);
    }

    protected void onOrientationChange(boolean landscape, String from) {
        Timber.d("onOrientationChange: %s/%s", landscape, from);
    }

    protected abstract boolean isLocalVideo();

    protected abstract int savePosition(int position, int duration, boolean required);

    /**
     * Keeps the screen on through the window flag; does nothing while detached.
     */
    protected void setWakeLock(boolean wakeLock) {
        Timber.d("setWakeLock (orientation): %s from: %s", wakeLock, IntentFormatter.getCaller());
        if (getBaseActivity() == null) {
            return;
        }
        if (wakeLock) {
            getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected abstract String getMediaTitle();

    protected abstract int getStartPosition();

    protected abstract int getDurationMs();

    protected void onVideoError(String description) {
        Timber.d("onVideoError: %s", description);
    }

    protected void onVideoSeek(int seekPosition) {
        Timber.d("Prog: onVideoSeek: %s", seekPosition);
    }


    public void playVideo() {
        // With no player this call only creates one and returns, without starting playback.
        if (mediaPlayer == null) {
            Timber.v("Prog: Waiting for mediaPlayer to become available...");
            initMedia();  // Try to get the MediaPlayer...
            return;
        }
        Timber.d("Prog: playVideo state:%s local:%s", mediaPlayer.getPlaybackState(), mediaPlayer.isLocalFile());
        // A different stream: load its data and play from the subclass start position; if that
        // throws, the player is stopped and replaced by a new one.
        if (!mediaPlayer.isPlayingUrl(getBaseActivity().getStreamUrl())) {
            try {
                Timber.d("Playing video");
                mediaPlayer.setMediaData(getMediaTitle(),
                        getBaseActivity().getStreamUrl(),
                        getBaseActivity().getLocalUrl(),
                        getIntArgument("VideoId"),
                        getStringArgument("Type"),
                        getStringArgument("ImagePath"),
                        getBaseActivity().isLive());

                mediaPlayer.play(getStartPosition(), true);
            } catch (Exception ex) {
                // Our MediaPlayer may have encountered an error - start a new one
                Timber.e(ex, "Can't open video stream.");
                mediaPlayer.stop();
                initMedia();
            }
        } else {
            Timber.v("Prog: No need to play, it's already playing/paused/buffering....");
            // Same stream already loaded: refresh the metadata, then rebuild the controller if it
            // is playing, or resume from the start position if not.
            mediaPlayer.setMediaData(getMediaTitle(),
                    getBaseActivity().getStreamUrl(),
                    getBaseActivity().getLocalUrl(),
                    getIntArgument("VideoId"),
                    getStringArgument("Type"),
                    getStringArgument("ImagePath"),
                    getBaseActivity().isLive());

            if (isMediaPlaying()) {
                initController();
            } else {
                mediaPlayer.start(getStartPosition());
            }
        }

    }

    public void pauseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    protected void initDownloadButton(PlayButton downloadButton, TextView downloadBytes) {
        Timber.d("BasePlayerFragment.initDownloadButton");
        downloadButton.setState(1);
        downloadButton.setFabColour(UiUtils.getColorFromView(R.color.primary, downloadButton));
        downloadButton.setProgress(35);
    }

    /**
     * Returns what savePosition returns, or -1 when there is no player.
     */
    protected int saveProgress(boolean force) {
        if (mediaPlayer != null) {
            Timber.i("Prog: saveProgress:%s, isSeek:%s", mediaPlayer.getCurrentPosition(), force);
            return savePosition(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), force);
        } else {
            return -1;
        }
    }

    void destroyMedia() {
        Timber.d("destroyMedia");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        } else{
            Timber.w("No mediaPlayer to destroy");
        }
    }

    /**
     * 0 while detached, otherwise the subclass start position.
     */
    protected int getSavedPosition() {
        PlayerActivity activity = getBaseActivity();
        if (activity == null) {
            return 0;
        }
        return getStartPosition();
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setControllerShown(boolean controllerVisible) {
        if (mediaController != null) {
            if (controllerVisible) {
                mediaController.show();
            } else {
                mediaController.hide();
            }
        }
    }

    public void recordVideoPlay() {
        Timber.d("recordVideoPlay() playRecorded:%s", playRecorded);

        // Cast is checked first, then a local file, so a cast of a downloaded file is typed
        // "cast"; with no player the type is left as it was.
        if (mediaPlayer != null) {
            if (mediaPlayer.isCastingRemote()) {
                setVideoType("cast");
            } else if (mediaPlayer.isLocalFile()){
                setVideoType("downloaded");
            } else {
                setVideoType("stream");
            }
        }

        playButton.setProgressVisible(false, false);
        playButton.setVisibility(View.INVISIBLE);
        videoImg.setVisibility(View.INVISIBLE);

        if (mediaController != null) {
            mediaController.refresh();
        }

        if (!playRecorded) {
            syncWakeLock();
            playRecorded = true;
        } else {
            Timber.w("(Printer) Ignoring video play, we're already playing");
        }
        // Lets the next stop notice through.
        stopRecorded = false;
    }

    public void recordVideoStop() {
        Timber.d("recordVideoStop() stopRecorded:%s", stopRecorded);
        if (!stopRecorded) {
            resetOrientation();
            stopRecorded = true;
        } else {
            Timber.w("(Printer) Ignoring video stop, we're not playing locally");
        }
        // Lets the next play notice through.
        playRecorded = false;
    }

    public void refreshDownloadButton() {
        if (mediaController != null) {
            initDownloadButton(mediaController.getDownloadButton(), mediaController.getDownloadBytes());
        } else {
            Timber.w("Couldn't refresh download button - mediaController is not initialised");
        }
    }

    /**
     * Cast connected: poster instead of surface, with the cast indicator if this stream is on the
     * device or a play button if not. Otherwise: surface shown, play button only while not
     * playing, and indicator hidden.
     */
    public void showCastState(boolean castConnected) {
        Timber.d("showCastConnected(castConnected:%s)", castConnected);
        if (castConnected) {
            videoImg.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.INVISIBLE);

            // Show the correct button state
            if (mediaPlayer != null && mediaPlayer.isPlayingUrl(getBaseActivity().getStreamUrl())) {
                playButton.setVisibility(View.INVISIBLE);
                castIndicator.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setProgressVisible(false, true);
                castIndicator.setVisibility(View.INVISIBLE);
            }
        } else {
            videoImg.setVisibility(View.INVISIBLE);
            textureView.setVisibility(View.VISIBLE);
            if (isMediaPlaying()) {
                playButton.setVisibility(View.INVISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setProgressVisible(false, true);
            }
            castIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
