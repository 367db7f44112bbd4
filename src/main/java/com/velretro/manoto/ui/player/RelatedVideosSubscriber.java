package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.ui.base.BasePresenter;

import h.a.b_2;

import java.util.List;

class RelatedVideosSubscriber extends g.t<List<RelatedVideo>> {
    final VideoPlayerPresenter presenter;

    RelatedVideosSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(List<RelatedVideo> videos) {
        // Play progress is merged into the list before the view sees it, so items show saved
        // positions.
        BasePresenter.updatePlayProgress(presenter.localStore, videos);
        presenter.getView().showRelatedVideos(videos);
        // One delivery is enough; unsubscribing here stops any later emissions from redrawing the
        // list.
        unsubscribe();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        b_2.b(e, "There was an error loading related videos.");
    }
}
