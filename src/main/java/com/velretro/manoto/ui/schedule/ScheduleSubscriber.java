package com.velretro.manoto.ui.schedule;

import com.velretro.manoto.data.model.ScheduleResponse;
import com.velretro.manoto.data.remote.MySubscriber;

import timber.log.Timber;

/**
 * Regroups the loaded schedule by day and hands it to the view, or shows the load error.
 */
class ScheduleSubscriber extends MySubscriber<ScheduleResponse> {
    final SchedulePresenter presenter;

    ScheduleSubscriber(SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeNext(ScheduleResponse response) {
        // The view gets the presenter's regrouped list, not response.getDays() as loaded.
        presenter.getView().showSchedule(presenter.groupEpisodesByDay(response.getDays()));
    }

    @Override
    public void onSafeError(Throwable e) {
        // The error is both logged and passed to the view, which shows it in a dialog.
        Timber.e(e, "There was an error loading the schedule.");
        presenter.getView().showErrorDialog(e);
    }
}
