package com.velretro.manoto.ui.player;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.ui.base.BasePresenter;

import g.e.a_2;

/**
 * Loads article, view details and local download state for the news player view.
 */
public class PlayerPresenter extends BasePresenter<PlayerView> {

    private final DataRepository repository;

    /**
     * Holds only the most recent subscription; each load overwrites the previous one.
     */
    private g.u subscription; // NOPMD

    public PlayerPresenter(DataRepository repository) {
        this.repository = repository;
    }

    void loadRelated(int videoId, String contentType) {
        // Each load requires an attached view, since the subscribers call getView().
        checkViewAttached();
        // The related-load subscription is not kept, unlike the other two loads.
        repository.lookupLocalItem(videoId, contentType)
                .a(g.a.b.a_2.a())
                .b(a_2.b())
                .a(new RelatedVideosSubscriber2(this));
    }

    void loadViewDetails(int id, String contentType) {
        checkViewAttached();
        subscription = repository.getVideoDetail(id, contentType)
                .a(g.a.b.a_2.a())
                .b(a_2.b())
                .a(new VideoDetailSubscriber(this));
    }

    void loadArticle(int id) {
        checkViewAttached();
        subscription = repository.getNewsArticle(id)
                .a(g.a.b.a_2.a())
                .b(a_2.b())
                .a(new ArticleSubscriber(this));
    }

}
