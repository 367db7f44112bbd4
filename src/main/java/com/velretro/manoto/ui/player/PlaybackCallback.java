/*
 * Reacts to the availability check for the live URL: unavailable shows an unplayable error,
 * available loads the video on the UI thread and records the view.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.DownloadController;

class PlaybackCallback implements DownloadController.AvailabilityCallback {
    final NewsPlayerActivity activity;
    final String videoUrl;

    PlaybackCallback(NewsPlayerActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onUnavailable() {
        activity.showUnplayableError();
    }

    @Override
    public void onAvailable() {
        activity.runOnUiThread(() -> activity.loadVideoUrl(videoUrl));
        // recordView runs at once on the calling thread, not after the posted load.
        activity.recordView();
    }

}
