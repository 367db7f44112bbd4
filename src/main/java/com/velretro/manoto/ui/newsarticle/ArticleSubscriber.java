/*
 * Receives the article loaded by NewsArticlePresenter and passes it to the presenter's view. Video
 * articles go to showVideo and all others to showArticle, while a load failure is logged and
 * reported through showError.
 */
package com.velretro.manoto.ui.newsarticle;

import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.data.remote.MySubscriber;

class ArticleSubscriber extends MySubscriber<NewsArticle> {

    final NewsArticlePresenter presenter;

    ArticleSubscriber(NewsArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(NewsArticle article) {
        if (article.isVideo()) {
            presenter.getView().showVideo(article);
        } else {
            presenter.getView().showArticle(article);
        }
    }

    @Override
    public void onSafeError(Throwable e) {
        timber.log.Timber.e(e, "There was an error loading projects.");
        presenter.getView().showError();
    }
}
