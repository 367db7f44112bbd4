/*
 * Contract for a view that can toggle an episode's alarm on an icon, ask whether an alarm is set
 * through a scheduler callback, and resolve string resources.
 */
package com.velretro.manoto.ui.base;

import android.widget.ImageView;

import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.model.AlarmEpisode;

public interface AlarmEpisodeView {

    void toggleAlarm(AlarmEpisode episode, ImageView target);

    void checkAlarm(AlarmEpisode episode, AlarmScheduler.AlarmCallback callback);

    String getString(int resId);
}
