/*
 * Turns a loaded video detail into a view-count update. Counts above zero go to showViewCount,
 * zero or negative counts are dropped, and errors are only logged.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.model.VideoDetailResponse;
import com.velretro.manoto.data.remote.MySubscriber;

import timber.log.Timber;

class VideoDetailSubscriber extends MySubscriber<VideoDetailResponse> {
    final PlayerPresenter presenter;

    VideoDetailSubscriber(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeError(Throwable e) {
        Timber.e(e, "There was an error loading video details.");
    }

    @Override
    public void onCompleted() {
        // do nothing
    }

    @Override
    public void onSafeNext(VideoDetailResponse videoDetail) {
        int viewCount = videoDetail.getViewCount();
        // A count of 0 or less leaves the header's earlier value in place.
        if (viewCount > 0) {
            presenter.getView().showViewCount(viewCount);
        }
    }

}
