/*
 * Decides, from the result of a download lookup for one video, whether the activity plays a local
 * file or falls back to the stream.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;

import rx.SingleSubscriber;
import timber.log.Timber;

/**
 * Plays the episode from its downloaded file when the download is complete, and streams it
 * otherwise.
 */
class LocalVideoLookupSubscriber extends SingleSubscriber<Download> {
    final EpisodePlayerActivity activity;
    final int videoId;

    LocalVideoLookupSubscriber(EpisodePlayerActivity activity, int videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(Download download) {
        Timber.d("Got download file: %s", download);
        // A null download, or one below 100 percent, is streamed instead.
        if (download != null && download.progress() >= 100) {
            activity.playLocalFile(videoId, activity.getContentType(), download.getVideoUri());
        } else {
            activity.loadStream();
        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "There was an error retrieving download.");
        // A failed lookup also ends in streaming, so playback still starts.
        activity.loadStream();
    }
}
