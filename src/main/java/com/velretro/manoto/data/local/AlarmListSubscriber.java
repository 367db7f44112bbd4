/*
 * Reads one emitted list of stored alarms and decides whether the given episode has its own alarm,
 * is covered by a generic alarm, or has none. It reports that as state 0, 1 or 2 to the callback,
 * then unsubscribes.
 */
package com.velretro.manoto.data.local;

import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.data.local.entity.AlarmRecord;

import rx.Subscriber;

import timber.log.Timber;

import java.util.List;

class AlarmListSubscriber extends Subscriber<List<AlarmModel>> {
  final AlarmScheduler alarms;
  final Long episodeId;
  final AlarmScheduler.AlarmCallback callback;

  AlarmListSubscriber(AlarmScheduler alarms, Long episodeId, AlarmScheduler.AlarmCallback callback) {
    this.alarms = alarms;
    this.episodeId = episodeId;
    this.callback = callback;
  }

  @Override
  public void onCompleted() {
    unsubscribe();
  }

  @Override
  public void onError(Throwable error) {
    Timber.e(error, "There was an error loading alarms.");
  }

  @Override
  public void onNext(List<AlarmModel> alarms) {
    boolean hasGenericAlarm = false, hasSpecificAlarm = false;
    for (int i = 0; i < alarms.size(); i++) {
      AlarmRecord alarm = alarms.get(i);
      Timber.v("Looking at alarm: %s", alarm);
      Long episodeId = alarm.episodeScheduleId();
      // an alarm without an episode id counts as a generic alarm
      if (episodeId == null) {
        hasGenericAlarm = true;
      } else if (episodeId.equals(this.episodeId)) {
        hasSpecificAlarm = true;
      }
    }
    // A generic alarm only counts while the scheduler is enabled: a list with one null id and one
    // matching id gives 2 when enabled and 1 when disabled.
    int alarmState = AlarmScheduler.isEnabled() && hasGenericAlarm
            ? 2
            : hasSpecificAlarm ? 1 : 0;
    callback.onAlarmSet(alarmState);
    // Unsubscribing after the first list means any later emissions of the same query never reach
    // the callback.
    unsubscribe();
  }
}
