/*
 * Chooses between a downloaded copy and streaming once the download record for a video arrives.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;

import timber.log.Timber;

class DownloadFileSubscriber extends rx.SingleSubscriber<Download> {
    final NewsPlayerActivity activity;
    final int videoId;

    DownloadFileSubscriber(NewsPlayerActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(Download download) {
        Timber.d("Got download file: %s", download);
        // Local playback needs a record with progress of 100 or more. A missing record, or one at
        // 99, falls back to streaming.
        if (download != null && download.progress() >= 100) {
            activity.playLocalFile(videoId, activity.getType(), download.getVideoUri());
        } else {
            activity.startPlayback();
        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "There was an error retrieving download.");
        activity.startPlayback();
    }
}
