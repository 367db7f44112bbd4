/*
 * Logs the result of a single episode alarm insert, the row id on success or the error, and
 * changes no state.
 */
package com.velretro.manoto.data.local;

import rx.SingleSubscriber;

import timber.log.Timber;

class EpisodeAlarmSubscriber extends SingleSubscriber<Long> {
  final AlarmScheduler alarms;

  EpisodeAlarmSubscriber(AlarmScheduler alarms) {
    this.alarms = alarms;
  }

  @Override public void onError(Throwable error) {
    Timber.e(error, "There was an error setting episode alarm.");
  }

  @Override public void onSuccess(Long rowId) {
    Timber.d("Episode alarm set: %s", rowId);
  }
}
