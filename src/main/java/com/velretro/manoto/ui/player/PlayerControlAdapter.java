/*
 * Connects the media controller widget to a player fragment. Play, pause and the playing state go
 * through the fragment's own methods, while duration, position, seeking and buffering read the
 * fragment's media player directly. Each of these reads returns zero while there is no media
 * player, and seeking needs both a player and a stream that is not live.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.ui.widget.MediaControllerView;

/**
 * Lets the controller drive the fragment's media player; play and pause go through the fragment.
 */
class PlayerControlAdapter implements MediaControllerView.MediaPlayerControl {
    final BasePlayerFragment fragment;

    PlayerControlAdapter(BasePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void start() {
        fragment.playVideo();
    }

    @Override
    public void pause() {
        fragment.pauseMedia();
    }

    @Override
    public int getDuration() {
        return fragment.mediaPlayer == null ? 0 : fragment.mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return fragment.mediaPlayer == null ? 0 : fragment.mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (fragment.mediaPlayer != null) {
            // The fragment learns of the seek only through the callback passed to seekTo, not when
            // the seek is requested.
            fragment.mediaPlayer.seekTo(pos, () -> fragment.onVideoSeek(pos));
        }
    }

    @Override
    public boolean isPlaying() {
        return fragment.isMediaPlaying();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeek();
    }

    @Override
    public boolean canSeekForward() {
        return canSeek();
    }

    @Override
    public int getBufferPercentage() {
        // Reads the percent last reported to PlayerFragmentMediaPlayer.onBufferingUpdate, which is
        // zero before the first report.
        return fragment.mediaPlayer == null ? 0 : ((PlayerFragmentMediaPlayer) fragment.mediaPlayer).bufferPercentage;
    }

    /**
     * A live stream has no duration to seek in.
     */
    @Override
    public boolean canSeek() {
        return fragment.mediaPlayer != null && !fragment.mediaPlayer.isLive();
    }

    @Override
    public void toggleFullscreen() {
        // The new state is worked out once and given both to the host and to the orientation
        // change, which is tagged with the button as its source.
        boolean fullscreen = !fragment.isFullscreen();
        fragment.getPlayerHost().setFullscreen(fullscreen);
        fragment.changeOrientation(fullscreen, "fullscreen_button");
    }

    @Override
    public boolean supportsFullscreen() {
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return fragment.isFullscreen();
    }
}
