package com.velretro.manoto.data.local;

import com.velretro.manoto.data.model.AlarmEpisode;

import h.a.b_2;

/**
 * Toggles the episode alarm using the state reported by the check: 0 none, 1 episode alarm, 2
 * show-wide alarm. It then reports the new state to the wrapped callback.
 */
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
    b_2.a("onAlarmSet(%s)", alarmState);
    switch (alarmState) {
      case 1:
        // A second tap on the same episode within 2 seconds of setting it upgrades to a show-wide
        // alarm when multiple alarms are enabled. Any other tap removes the episode alarm.
        if (!AlarmScheduler.multipleAlarmsEnabled() || !episode.getEpisodeScheduleId().equals(alarms.lastAlarmEpisodeId)
                || System.currentTimeMillis() >= (alarms.lastAlarmSetTime + 2000)) {
          alarms.cancelEpisodeAlarm(episode.getEpisodeScheduleId(), episode.getShowId());
          alarms.lastAlarmSetTime = 0;
          alarms.lastAlarmEpisodeId = null;
          callback.onAlarmSet(0);
        } else {
          alarms.cancelEpisodeAlarm(episode.getEpisodeScheduleId(), episode.getShowId());
          alarms.setShowAlarm(episode);
          callback.onAlarmSet(2);
        }
        break;

      case 2:
        alarms.cancelShowAlarms(episode.getShowId());
        callback.onAlarmSet(0);
        break;

      default:
        alarms.setEpisodeAlarm(episode);
        // Records when and for which episode the alarm was set, so the 2-second double-tap window
        // above can be measured.
        alarms.lastAlarmSetTime = System.currentTimeMillis();
        alarms.lastAlarmEpisodeId = episode.getEpisodeScheduleId();
        callback.onAlarmSet(1);
        break;
    }
  }
}
