/*
 * Loads one news article for the attached NewsArticleView. loadArticle subscribes to the
 * repository on the io scheduler and delivers results on the Android main thread to an
 * ArticleSubscriber, which drives the view. The subscription is kept so detachView can cancel it.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.schedulers.Schedulers;
import rx.Subscription;

class NewsArticlePresenter extends BasePresenter<NewsArticleView> {

    private final DataRepository articleRepository;
    private final AppPreferences articleLocalSource;

    private Subscription subscription;

    NewsArticlePresenter(DataRepository articleRepository, AppPreferences articleLocalSource) {
        this.articleRepository = articleRepository;
        this.articleLocalSource = articleLocalSource;
    }

    void loadArticle(int id) {
        checkViewAttached();
        subscription = articleRepository.getNewsArticle(id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ArticleSubscriber(this));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Null when loadArticle was never called.
        if (subscription != null) subscription.unsubscribe();
    }
}
