/*
 * Presenter for the my-programmes view that keeps a data repository and a preference store and
 * ends its Rx subscription, if one is set, when the view detaches.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BasePresenter;

public class MyProgrammesPresenter extends BasePresenter<MyProgrammesView> {
    private final DataRepository dataManager;
    private final AppPreferences localStore;

    private rx.Subscription subscription;

    public MyProgrammesPresenter(DataRepository dataManager,
                                 AppPreferences localStore) {
        this.dataManager = dataManager;
        this.localStore = localStore;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The base detach runs first, and unsubscribe is skipped while subscription is null.
        if (null != subscription) {
            subscription.unsubscribe();
        }
    }

}
