/*
 * Passes a loaded download record to the view so the player can show download progress; errors are
 * only logged.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;

import timber.log.Timber;

class DownloadProgressSubscriber extends rx.SingleSubscriber<Download> {
    final PlayerPresenter presenter;

    DownloadProgressSubscriber(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Download download) {
        // The record may be null; showDownloadProgress ignores null.
        presenter.getView().showDownloadProgress(download);
    }

    /**
     * A failure leaves the view untouched, so no progress is shown.
     */
    @Override
    public void onError(Throwable e) {
        Timber.e(e, "There was an error loading related videos.");
    }

}
