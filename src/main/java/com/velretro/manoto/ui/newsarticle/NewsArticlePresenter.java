package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

import g.e.a_2;
import g.u;

class NewsArticlePresenter extends BasePresenter<NewsArticleView> {

    private final DataRepository articleRepository;
    private final AppPreferences articleLocalSource;

    private u subscription;

    NewsArticlePresenter(DataRepository articleRepository, AppPreferences articleLocalSource) {
        this.articleRepository = articleRepository;
        this.articleLocalSource = articleLocalSource;
    }

    /**
     * Only the latest subscription is kept; calling this twice leaves the first one uncancelled on
     * detach.
     */
    void loadArticle(int id) {
        checkViewAttached();
        subscription = articleRepository.getNewsArticle(id)
                .a(g.a.b.a_2.a())
                .b(a_2.b())
                .a(new ArticleSubscriber(this));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Null when loadArticle never ran.
        if (subscription != null) subscription.unsubscribe();
    }
}
