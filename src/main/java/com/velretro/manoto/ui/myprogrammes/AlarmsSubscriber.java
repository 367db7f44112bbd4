/*
 * Receives one list of alarms from an RxJava stream, hands it to the alarms fragment's adapter,
 * then unsubscribes so any later emissions are ignored; an error is only logged and the adapter
 * keeps its current list.
 */
package com.velretro.manoto.ui.myprogrammes;

import com.velretro.manoto.data.local.entity.AlarmModel;

import java.util.List;

import rx.Subscriber;
import timber.log.Timber;

class AlarmsSubscriber extends Subscriber<List<AlarmModel>> {
    final MyAlarmsFragment fragment;

    AlarmsSubscriber(MyAlarmsFragment fragment) {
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
    public void onNext(List<AlarmModel> list) {
        fragment.adapter.setAlarms(list);
        unsubscribe();
    }
}
