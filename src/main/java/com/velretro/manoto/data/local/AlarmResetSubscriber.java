package com.velretro.manoto.data.local;

import g.t;

import h.a.b_2;

import java.util.List;

/**
 * Schedules the loaded alarms and logs how long the whole reset took, measured from startTime.
 */
class AlarmResetSubscriber extends t<List<AlarmScheduler.AlarmStruct>> {
  final AlarmScheduler alarms;
  final long startTime;

  AlarmResetSubscriber(AlarmScheduler alarms, long startTime) {
    this.alarms = alarms;
    this.startTime = startTime;
  }

  @Override
  public void onCompleted() {
    b_2.a("Alarm reset complete");
  }

  @Override
  public void onError(Throwable error) {
    b_2.b(error, "There was an error setting up episode alarms.");
  }

  @Override
  public void b(List<AlarmScheduler.AlarmStruct> alarms) {
    // The loaded list is scheduled in one call, then the subscription is dropped after the first
    // emission.
    this.alarms.scheduleAlarms(alarms);
    long elapsed = System.currentTimeMillis() - startTime;
    b_2.d("Done setting alarm. Elapsed time: %sms", elapsed);
    unsubscribe();
  }

}
