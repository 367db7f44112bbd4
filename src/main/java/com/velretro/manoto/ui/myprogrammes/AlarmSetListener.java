/*
 * Reacts to an alarm-state callback by swapping the icon on one ImageView, holding the activity it
 * was created for.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.widget.ImageView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AlarmScheduler;

import timber.log.Timber;

/**
 * Updates the alarm icon when the alarm state is reported
 */
class AlarmSetListener implements AlarmScheduler.AlarmCallback {
    final MyProgrammesActivity activity;
    final ImageView imageView;

    AlarmSetListener(MyProgrammesActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onAlarmSet(int alarmState) {
        Timber.d("onAlarmSet(%s)", alarmState);
        // State 0 shows the off icon, 1 the on icon and 2 the multiple-alarms icon; any other
        // value leaves the current icon unchanged.
        if (0 == alarmState) {
            imageView.setImageResource(R.drawable.ic_alarm_off_24dp);

        } else if (1 == alarmState) {
            imageView.setImageResource(R.drawable.ic_alarm_on_24dp);

        } else if (2 == alarmState) {
            imageView.setImageResource(R.drawable.ic_alarm_multiple_24dp);
        }
    }
}
