package com.velretro.manoto.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.data.local.ImageLoader;
import com.velretro.manoto.di.AppComponent;
import com.velretro.manoto.ui.widget.PlayButton;

/**
 * Player fragment for the video named by the host's intent: keeps its position in the
 * preferences and shows its download state in the controller.
 */
public abstract class VideoPlayerFragment extends BasePlayerFragment {
    AppPreferences progressStore;
    DownloadController downloadHelper;

    /**
     * The title the media player shows and casts with.
     */
    public abstract String getTitle();

    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onAttach(Activity context) {
        AppComponent component = ManotoApplication.from(context).getComponent();
        // Dependencies are set before super.onAttach, so they are in place before the base class's
        // attach work runs.
        progressStore = component.getAppPreferences();
        downloadHelper = component.getDownloadController();
        super.onAttach(context);
    }

    /**
     * Shows the video's image until its first frame (and while casting). With a shared-element
     * image from the previous screen the host postpones its transition, and its playback, until
     * this image has first loaded or failed (the loader reports the thumbnail and the full image).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String transImgUrl = getStringArgument("TransImgUrl");
        // Without a transition image no callback is passed, because the host is then not waiting
        // on this load.
        videoImg.loadImageWithTransition(getStringArgument("ImagePath"), transImgUrl, transImgUrl == null ? null : new ImageLoader.ImageLoadCallback() {
            // The loader can report twice (thumbnail, then full image). This flag lets only the
            // first report start the transition.
            boolean started;

            @Override
            public void onLoaded(String imageUrl, boolean fromCache) {
                startTransition();
            }

            @Override
            public void onError(Exception e) {
                // A failed load still starts the transition, so the host is not left postponed.
                startTransition();
            }

            private void startTransition() {
                if (!started) {
                    started = true;
                    getBaseActivity().startPostponedTransition();
                }
            }
        });
    }

    /**
     * The host's download item already reads this download, so only the button is redrawn.
     */
    public void showDownloadProgress(DownloadWrapper download) {
        refreshDownloadButton();
    }

    @Override
    protected void initDownloadButton(PlayButton downloadButton, TextView downloadBytes) {
        downloadHelper.bindDownloadState(getBaseActivity().getVideoItem(), downloadButton, downloadBytes, getBaseActivity());
    }

    @Override
    protected boolean isLocalVideo() {
        // With no player, or while casting to a remote device, the video is not treated as local.
        return mediaPlayer != null && !mediaPlayer.isCastingRemote();
    }

    /**
     * Returns the saved position, or -1 when there is no duration (live or not yet loaded).
     */
    @Override
    protected int savePosition(int position, int duration, boolean required) {
        // A zero duration means live or not yet loaded, so nothing is stored.
        if (duration == 0) {
            return -1;
        }
        // Progress is keyed by video id and type, the same keys that getStartPosition and
        // getDurationMs read back.
        return progressStore.saveProgress(getIntArgument("VideoId"), getStringArgument("Type"), position, duration, required);
    }

    @Override
    protected String getMediaTitle() {
        return getTitle();
    }

    @Override
    protected int getStartPosition() {
        return progressStore.getMediaProgress(getIntArgument("VideoId"), getStringArgument("Type"));
    }

    @Override
    protected int getDurationMs() {
        return progressStore.getMediaDuration(getIntArgument("VideoId"), getStringArgument("Type"));
    }
}
