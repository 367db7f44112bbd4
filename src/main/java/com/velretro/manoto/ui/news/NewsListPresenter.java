/*
 * Loads news categories for a NewsListView. loadNews requires an attached view, fetches on the io
 * scheduler, delivers on the Android main thread and hands the results to
 * NewsCategoriesSubscriber. That subscriber reads this presenter's localStore and view. The
 * subscription is kept so detachView can cancel it.
 */
package com.velretro.manoto.ui.news;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.schedulers.Schedulers;
import rx.Subscription;

class NewsListPresenter extends BasePresenter<NewsListView> {

    private final DataRepository newsRepository;
    /**
     * Package-private so NewsCategoriesSubscriber can use it to apply stored play progress.
     */
    final AppPreferences localStore;
    private Subscription subscription;

    NewsListPresenter(DataRepository newsRepository, AppPreferences localStore) {
        this.newsRepository = newsRepository;
        this.localStore = localStore;
    }

    @Override public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void loadNews() {
        checkViewAttached();
        subscription = newsRepository.getNewsCategories()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NewsCategoriesSubscriber(this));
    }
}
