/*
 * Copies one video-detail response onto the presenter's view: the share URL only when non-null,
 * the view count only when above zero, and both titles always. Errors reach onSafeError, which
 * only logs them.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.model.VideoDetailResponse;
import com.velretro.manoto.data.remote.MySubscriber;

import timber.log.Timber;

class VideoDetailsSubscriber extends MySubscriber<VideoDetailResponse> {
    final VideoPlayerPresenter presenter;

    VideoDetailsSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(VideoDetailResponse response) {
        Timber.v("got video details: %s", response);
        String shortUrl = response.getShortURL();
        // A null short URL leaves any earlier share URL in place.
        if (shortUrl != null) {
            presenter.getView().setShareUrl(shortUrl);
        }
        int viewCount = response.getViewCount();
        // A count of 0, e.g. from a response with no count yet, leaves the view's value unchanged.
        if (viewCount > 0) {
            presenter.getView().setViewCount(viewCount);
        }
        presenter.getView().setShowTitle(response.getShowTitle());
        presenter.getView().setEpisodeTitle(response.getTitle());
    }

    @Override
    public void onSafeError(Throwable e) {
        Timber.e(e, "There was an error loading video details.");
    }
}
