package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.model.VideoDetailResponse;
import com.velretro.manoto.data.remote.MySubscriber;

import h.a.b_2;

class VideoDetailsSubscriber extends MySubscriber<VideoDetailResponse> {
    final VideoPlayerPresenter presenter;

    VideoDetailsSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void b(VideoDetailResponse response) {
        b_2.d("got video details: %s", response);
        // A null short URL leaves the view's current value in place; only non-null values are
        // pushed.
        String shortUrl = response.getShortURL();
        if (shortUrl != null) {
            presenter.getView().setShortUrl(shortUrl);
        }
        int viewCount = response.getViewCount();
        // Zero or negative counts are skipped, so the view keeps whatever it showed before.
        if (viewCount > 0) {
            presenter.getView().setViewCount(viewCount);
        }
        presenter.getView().setShowTitle(response.getShowTitle());
        presenter.getView().setTitle(response.getTitle());
    }

    @Override
    public void onSafeError(Throwable e) {
        b_2.b(e, "There was an error loading video details.");
    }
}
