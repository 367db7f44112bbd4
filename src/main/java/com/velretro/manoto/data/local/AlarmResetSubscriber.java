/*
 * Receives the list of alarms to schedule, hands it to the scheduler's setAlarms, logs the time
 * taken since the caller's start time, and unsubscribes after the first list.
 */
package com.velretro.manoto.data.local;

import rx.Subscriber;

import timber.log.Timber;

import java.util.List;

class AlarmResetSubscriber extends Subscriber<List<AlarmScheduler.AlarmStruct>> {
  final AlarmScheduler alarms;
  final long startTime;

  AlarmResetSubscriber(AlarmScheduler alarms, long startTime) {
    this.alarms = alarms;
    this.startTime = startTime;
  }

  @Override
  public void onCompleted() {
    Timber.d("Alarm reset complete");
  }

  @Override
  public void onError(Throwable error) {
    Timber.e(error, "There was an error setting up episode alarms.");
  }

  @Override
  public void onNext(List<AlarmScheduler.AlarmStruct> alarms) {
    this.alarms.setAlarms(alarms);
    // startTime comes from the caller, so the elapsed time covers everything from that point,
    // including building the list.
    long elapsed = System.currentTimeMillis() - startTime;
    Timber.v("Done setting alarm. Elapsed time: %sms", elapsed);
    unsubscribe();
  }

}
