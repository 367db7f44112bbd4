/*
 * Receives a video's download record once; when there is one, its byte count, progress and status
 * go to the presenter's view, a null record changes nothing, and errors are only logged.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.util.AppUtils;

import timber.log.Timber;

/**
 * A loader for detecting if a video has been downloaded
 */
class LocalVideoSubscriber extends rx.SingleSubscriber<Download> {
    final VideoPlayerPresenter presenter;

    LocalVideoSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Download download) {
        if (download != null) {
            // The downloaded byte count is converted with AppUtils.toInt before it reaches the
            // view.
            presenter.getView().showDownloadProgress(download, AppUtils.toInt(download.getDownloadedBytes()), download.progress(), download.getStatus());
        }
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "There was an error loading related videos.");
    }
}
