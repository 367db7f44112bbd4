package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.DownloadController;

/**
 * Receives the result of checking whether the episode's stream can be played.
 */
class VideoAvailabilityListener implements DownloadController.AvailabilityCallback {
    final EpisodePlayerActivity activity;

    VideoAvailabilityListener(EpisodePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable() {
        // The check runs off the main thread and playing touches the player fragment.
        activity.runOnUiThread(activity::playVideo);
    }

    @Override
    public void onUnavailable() {
        // Shows the error and starts no playback.
        activity.showUnplayableError();
    }
}
