package com.velretro.manoto.ui.player;

import android.graphics.SurfaceTexture;

import com.velretro.manoto.ui.base.PlayerActivity;
import com.velretro.manoto.ui.widget.CastingMediaPlayer;

/**
 * The player fragment's media player: hands playback state changes to the fragment and errors to
 * its activity, and keeps the last buffer percentage for the controller.
 */
class PlayerFragmentMediaPlayer extends CastingMediaPlayer {
    final BasePlayerFragment fragment;
    final PlayerActivity activity;
    /**
     * Stays 0 until the first buffering update arrives.
     */
    int bufferPercentage;

    PlayerFragmentMediaPlayer(BasePlayerFragment fragment, PlayerActivity activity, SurfaceTexture surfaceTexture, boolean enableCast) {
        super(activity, surfaceTexture, enableCast);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onError(String description) {
        // The fragment is told first, then the activity shows the unplayable message.
        fragment.onVideoError(description);
        activity.showUnplayableError();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Only the latest value is kept. The controller reads it through
        // PlayerControlAdapter.getBufferPercentage.
        bufferPercentage = percent;
    }

    @Override
    public void onPaused() {
        // Saved now so that resuming starts from here.
        fragment.saveProgress(false);
    }

    @Override
    public void onPlaying() {
        fragment.recordVideoPlay();
    }

    @Override
    public void onStopped() {
        fragment.recordVideoStop();
    }

    @Override
    public void onPrepared() {
        // The controller needs the fragment's views, which are there only while it is resumed.
        if (fragment.resumed) {
            fragment.initController();
        }
    }
}
