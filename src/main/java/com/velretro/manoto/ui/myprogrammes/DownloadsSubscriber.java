/*
 * Takes one list of wrapped downloads from an RxJava stream, updates their play progress from the
 * fragment's preferences, then gives the list to the downloads adapter and unsubscribes so later
 * emissions are ignored.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.local.DownloadWrapper;
import com.velretro.manoto.ui.base.BasePresenter;

import java.util.List;

import rx.Subscriber;
import timber.log.Timber;

class DownloadsSubscriber extends Subscriber<List<DownloadWrapper>> {
    final MyDownloadsFragment fragment;

    DownloadsSubscriber(MyDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t, "There was an error loading alarms.");
    }

    @Override
    public void onNext(List<DownloadWrapper> list) {
        // Progress is applied to the wrappers before the adapter receives them.
        BasePresenter.updatePlayProgress(fragment.preferences, list);
        fragment.adapter.setDownloads(list);
        unsubscribe();
    }
}
