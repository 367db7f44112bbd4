package com.velretro.manoto.ui.schedule;

import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.ui.base.BaseView;

import java.util.List;

/**
 * Callbacks ScheduleSubscriber uses to show the week's schedule or a load error.
 */
interface ScheduleView extends BaseView {

    /**
     * Receives the days already regrouped by ScheduleSubscriber.
     */
    void showSchedule(List<ScheduleDay> days);

    void showErrorDialog(Throwable t);
}
