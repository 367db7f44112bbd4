package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.util.AppUtils;

import h.a.b_2;

/**
 * A loader for detecting if a video has been downloaded
 */
class LocalVideoSubscriber extends g.s<Download> {
    final VideoPlayerPresenter presenter;

    LocalVideoSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Download download) {
        // A null result means the video is not downloaded, and the view is left unchanged.
        if (download != null) {
            presenter.getView().showDownloadState(download, AppUtils.formatDuration(download.getDuration()), download.progress(), download.getStatus());
        }
    }

    @Override
    public void a(Throwable e) {
        b_2.b(e, "There was an error loading related videos.");
    }
}
