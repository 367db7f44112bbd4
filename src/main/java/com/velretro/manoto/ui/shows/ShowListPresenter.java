/*
 * Presents the show list. loadShows fetches shows from the data repository, passes them through
 * the base presenter's transformer, and hands the result to a ShowsSubscriber. That subscriber
 * updates the view, and on error it may call loadShows again. Only the subscription from the
 * latest load is kept, and detachView cancels it.
 */
package com.velretro.manoto.ui.shows;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.util.BaseUrlInterceptor;

import rx.Subscription;

import timber.log.Timber;

public class ShowListPresenter extends BasePresenter<ShowListView> {

    private final DataRepository dataManager;
    /**
     * Package-private so ShowsSubscriber can read play-progress preferences and rotate hosts
     * through urlManager.
     */
    final AppPreferences preferences;
    final BaseUrlInterceptor urlManager;
    /**
     * Overwritten by each load, including retries started from ShowsSubscriber, so detachView
     * cancels only the most recent request.
     */
    private Subscription subscription;

    ShowListPresenter(DataRepository dataManager, AppPreferences preferences, BaseUrlInterceptor urlManager) {
        this.dataManager = dataManager;
        this.preferences = preferences;
        this.urlManager = urlManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void loadShows(int urlIndex) {
        checkViewAttached();
        Timber.d("loading shows...");
        // urlIndex is not used here; it is only carried into the subscriber so a retry can pass
        // the same value back.
        subscription = dataManager.getShows()
                .compose(getTransformer())
                .subscribe(new ShowsSubscriber(this, urlIndex));
    }
}
