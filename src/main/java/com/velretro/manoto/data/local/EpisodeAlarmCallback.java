/*
 * Advances an episode's alarm state like a toggle and reports the new state to the wrapped
 * callback. No alarm adds an episode alarm (state 1). A second tap on the same episode within 2
 * seconds, while the scheduler is enabled, swaps it for a show alarm (state 2); otherwise the
 * episode alarm is removed. A show alarm is removed. The scheduler's lastAlarmId and timestamp
 * fields carry the 2-second window between taps.
 */
package com.velretro.manoto.data.local;

import com.velretro.manoto.data.model.AlarmEpisode;

import timber.log.Timber;

class EpisodeAlarmCallback implements AlarmScheduler.AlarmCallback {
  final AlarmScheduler alarms;
  final AlarmEpisode episode;
  final AlarmScheduler.AlarmCallback callback;

  EpisodeAlarmCallback(AlarmScheduler alarms, AlarmEpisode episode, AlarmScheduler.AlarmCallback callback) {
    this.alarms = alarms;
    this.episode = episode;
    this.callback = callback;
  }

  @Override public void onAlarmSet(int alarmState) {
    Timber.d("onAlarmSet(%s)", alarmState);
    switch (alarmState) {
      case 1:
        // With an alarm added at t, a tap at t+1500 becomes a show alarm, while a tap at t+2000 or
        // later, or one for another episode, clears it to 0.
        if (!AlarmScheduler.isEnabled() || !episode.getEpisodeScheduleId().equals(alarms.lastAlarmId)
                || System.currentTimeMillis() >= (alarms.timestamp + 2000)) {
          alarms.removeEpisodeAlarm(episode.getEpisodeScheduleId(), episode.getShowId());
          alarms.timestamp = 0;
          alarms.lastAlarmId = null;
          callback.onAlarmSet(0);
        } else {
          alarms.removeEpisodeAlarm(episode.getEpisodeScheduleId(), episode.getShowId());
          alarms.addShowAlarm(episode);
          callback.onAlarmSet(2);
        }
        break;

      case 2:
        alarms.removeShowAlarm(episode.getShowId());
        callback.onAlarmSet(0);
        break;

      // Covers state 0 and any unexpected value.
      default:
        alarms.addAlarm(episode);
        // Records this add so the next tap can be checked against the 2-second window.
        alarms.timestamp = System.currentTimeMillis();
        alarms.lastAlarmId = episode.getEpisodeScheduleId();
        callback.onAlarmSet(1);
        break;
    }
  }
}
