package com.velretro.manoto.data.local;

import g.s;

import h.a.b_2;

/**
 * Only logs the outcome of inserting an episode alarm. It does not notify the caller on success or
 * on failure.
 */
class EpisodeAlarmSubscriber extends s<Long> {
  final AlarmScheduler alarms;

  EpisodeAlarmSubscriber(AlarmScheduler alarms) {
    this.alarms = alarms;
  }

  @Override public void a(Throwable error) {
    b_2.b(error, "There was an error setting episode alarm.");
  }

  @Override public void a(Long rowId) {
    b_2.a("Episode alarm set: %s", rowId);
  }
}
