package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;

import h.a.b_2;

/**
 * Passes the local download record for a video to the view for progress display.
 */
class RelatedVideosSubscriber2 extends g.s<Download> {
    final PlayerPresenter presenter;

    RelatedVideosSubscriber2(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Download download) {
        // The record may be null; showDownloadProgress2 ignores null.
        presenter.getView().showDownloadProgress2(download);
    }

    @Override
    public void a(Throwable e) {
        b_2.b(e, "There was an error loading related videos.");
    }

}
