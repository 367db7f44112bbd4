package com.velretro.manoto.ui.search;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchListView> {
    //instance variables
    private Subscription subscription;
    private final DataRepository repository;
    /**
     * Left package-private so that SearchSubscriber can read progress from local storage.
     */
    final AppPreferences localStore;

    public SearchPresenter(DataRepository repository, AppPreferences localStore) {
        this.repository = repository;
        this.localStore = localStore;
    }

    public void search(String query) {
        // A view must be attached. A new search cancels the previous one, so only the latest query
        // delivers.
        checkViewAttached();
        if (subscription != null) subscription.unsubscribe();

        subscription = repository.search(query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SearchSubscriber(this));
    }

    @Override
    public void detachView() {
        super.detachView();
        // Null when search never ran.
        if (subscription != null) subscription.unsubscribe();
    }
}
