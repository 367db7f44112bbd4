/*
 * Takes the first list of related videos, adds saved play progress to it from the presenter's
 * preferences, passes it to the view, then unsubscribes.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.model.RelatedVideo;
import com.velretro.manoto.ui.base.BasePresenter;

import timber.log.Timber;

import java.util.List;

class RelatedVideosSubscriber extends rx.Subscriber<List<RelatedVideo>> {
    final VideoPlayerPresenter presenter;

    RelatedVideosSubscriber(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<RelatedVideo> videos) {
        // Progress is merged before the view sees the list.
        BasePresenter.updatePlayProgress(presenter.localStore, videos);
        presenter.getView().setRelatedVideos(videos);
        // Any later emission is ignored once the first list is handled.
        unsubscribe();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "There was an error loading related videos.");
    }
}
