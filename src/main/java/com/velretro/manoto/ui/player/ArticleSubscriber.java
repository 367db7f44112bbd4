/*
 * Passes the result of a news article load to the presenter's view. The article is logged and
 * shown, and errors go to an error dialog.
 */
package com.velretro.manoto.ui.player;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.NewsArticle;
import com.velretro.manoto.data.remote.MySubscriber;
import com.velretro.manoto.exception.LocalisedException;
import com.velretro.manoto.exception.MissingException;

import timber.log.Timber;

class ArticleSubscriber extends MySubscriber<NewsArticle> {
    final PlayerPresenter presenter;

    ArticleSubscriber(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeError(Throwable e) {
        // A MissingException is wrapped in a LocalisedException carrying the ne_error_loading
        // string resource, so the dialog shows that message. Any other error is shown unchanged.
        if (e instanceof MissingException) {
            presenter.getView().showErrorDialog(new LocalisedException(R.string.ne_error_loading, e));
        } else {
            presenter.getView().showErrorDialog(e);
        }
    }

    @Override
    public void onSafeNext(NewsArticle article) {
        Timber.d("Showing news article: %s", article);
        presenter.getView().showArticle(article);
    }
}
