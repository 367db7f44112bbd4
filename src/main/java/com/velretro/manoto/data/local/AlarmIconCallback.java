/*
 * Maps an alarm state number reported through the scheduler callback to one of three alarm icons
 * on an ImageView, then records the new state with the episode's schedule id, title and local
 * start time through the activity's helper.
 */
package com.velretro.manoto.data.local;

import android.widget.ImageView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.ui.base.BaseActivity;

import timber.log.Timber;

class AlarmIconCallback implements AlarmScheduler.AlarmCallback {
  final AlarmScheduler alarms;
  final ImageView icon;
  final BaseActivity activity;
  final AlarmEpisode episode;

  AlarmIconCallback(AlarmScheduler alarms, ImageView icon, BaseActivity activity, AlarmEpisode episode) {
    this.alarms = alarms;
    this.icon = icon;
    this.activity = activity;
    this.episode = episode;
  }

  @Override
  public void onAlarmSet(int alarmState) {
    Timber.d("onAlarmSet(%s)", alarmState);
    // State 0 shows the off icon, 1 the on icon and 2 the multiple icon; any other value leaves
    // the icon as it was, but the state is still logged below.
    switch (alarmState) {
      case 0:
        icon.setImageResource(R.drawable.ic_alarm_off_24dp);
        break;
      case 1:
        icon.setImageResource(R.drawable.ic_alarm_on_24dp);
        break;
      case 2:
        icon.setImageResource(R.drawable.ic_alarm_multiple_24dp);
        break;
    }
    activity.lanternHelper.logAlarmSet(alarmState, episode.getEpisodeScheduleId(),
            episode.getEpisodeTitle(), episode.getLocalStartTime());
  }
}
