/*
 * Hosts the my-programmes screen: a two-tab pager for saved alarms and downloads, plus the actions
 * that the tabs' adapters call back into. onCreate injects, binds, builds the pager, attaches the
 * presenter and opens on the downloads tab. onResume reloads the tab fragments that exist, and
 * onPause resets alarms through the scheduler. Download actions go through the download
 * controller, alarm actions through the alarm scheduler, and playback starts the episode player
 * with a shared-element transition from the tapped row.
 */
package com.velretro.manoto.ui.myprogrammes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.confirm.ConfirmDialog;
import com.velretro.manoto.confirm.DownloadDeleteConfirmDialog;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.local.DownloadController;
import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.data.local.entity.Download;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.event.CountEvent;
import com.velretro.manoto.ui.base.AlarmEpisodeView;
import com.velretro.manoto.ui.base.SearchableActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.util.AppUtils;
import com.velretro.manoto.util.TransitionUtils;

import javax.inject.Inject;

public class MyProgrammesActivity extends SearchableActivity implements MyProgrammesView, AlarmEpisodeView {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @Inject
    AlarmScheduler alarmRepository;

    @Inject
    DownloadController downloadRepository;

    @Inject
    MyProgrammesPresenter presenter;

    /**
     * Lets onResume and PageChangeListener reach the fragments the adapter created; it is null
     * until onCreate sets it.
     */
    ProgrammesPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyProgrammesActivity.class);
    }

    /**
     * Casting null to ScheduleEpisode selects that createIntent overload, so the player gets only
     * the row's image URL; the row's video frame and play button are the transition's shared
     * elements.
     */
    public void playAlarmEpisode(MyAlarmsAdapter.ViewHolder holder) {
        Intent launchIntent = EpisodePlayerActivity.createIntent(getActivity(), (ScheduleEpisode) null,
                holder.videoImg.getImageUrl());
        TransitionUtils.startActivityWithTransition(
                getActivity(),
                launchIntent,
                holder.videoFrame,
                holder.playButton,
                toolbar,
                getString(R.string.shared_elem_ep_frame),
                true);
    }

    public void onAlarmPlayed(MyAlarmsAdapter.ViewHolder holder, AlarmEpisode alarm, String imageUrl) {
    }

    /**
     * The positive button passes the row, the download and the image URL to ConfirmDialogListener;
     * the neutral button only closes the dialog.
     */
    public void showNotDownloadedDialog(MyDownloadsAdapter.ViewHolder holder, Download download,
                                        String imageUrl) {
        // For example, a progress of 42 becomes the text 42%.
        String progress = download.progress() + "%";
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_error_title))
                .setMessage(getString(R.string.play_not_downloaded_confirm, progress))
                .setPositiveButton(R.string.play_streaming, new ConfirmDialogListener(this, holder, download, imageUrl))
                .setNeutralButton(R.string.dialog_action_ok, new DismissClickListener(this))
                .create().show();
    }

    /**
     * If the stored preference says to skip the confirmation, the download is deleted at once;
     * otherwise deletion happens only from the dialog's OK button, and cancelling does nothing.
     */
    public void confirmDeleteDownload(Download download, int position) {
        if (progressStore.isDownloadDeleteDialogSkipped()) {
            deleteDownload(download, position);
        } else {
            final ConfirmDialog dialog = DownloadDeleteConfirmDialog.newInstance();
            dialog.setOkListener((dialog1, which) -> deleteDownload(download, position));
            dialog.setCancelListener((dialog1, which) -> {
                // nothing
            });
            dialog.show(getFragmentManager());
        }
    }

    /**
     * After the controller deletes the download, a CountEvent with the row position is posted on
     * the event bus, and the deletion is logged with the video id as an int, both titles and the
     * progress.
     */
    public void deleteDownload(Download download, int position) {
        downloadRepository.deleteDownload(this, download);
        eventBus.post(new CountEvent(position));
        lanternHelper.logDownloadDeleted(AppUtils.toInt(download.getVideoId()),
                download.getEpisodeTitle(), download.getShowTitle(), download.progress());
    }

    /**
     * Builds the player intent from the Download entity itself and uses the same transition as
     * playAlarmEpisode.
     */
    public void playDownloadedEpisode(MyDownloadsAdapter.ViewHolder holder, Download download,
                                      String imageUrl) {
        Intent launchIntent = EpisodePlayerActivity.createIntent(this, download, imageUrl);
        TransitionUtils.startActivityWithTransition(
                getActivity(),
                launchIntent,
                holder.videoFrame,
                holder.playButton,
                toolbar,
                getString(R.string.shared_elem_ep_frame),
                true);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection and binding come before the lines below, which use the presenter, the pager
        // and the tabs.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        final String title = getString(R.string.mp_title);
        setTitle(title);
        lanternHelper.logViewMyProgrammes();
        pagerAdapter = new ProgrammesPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Forces left-to-right order so the saved tab stays on the left even under a right-to-left
        // locale.
        tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        tabs.setupWithViewPager(viewPager);
        presenter.attachView(this);
        // The listener is added before setCurrentItem(1), so it also hears the switch from page 0
        // to the downloads tab at start.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when this screen opens the player.
        alarmRepository.resetAlarms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tab whose fragment the adapter has not created yet is skipped inside refreshFragments.
        if (pagerAdapter != null) {
            pagerAdapter.refreshFragments();
        }
    }

    @Override
    public void toggleAlarm(AlarmEpisode alarm, ImageView alarmIcon) {
        alarmRepository.scheduleEpisodeAlarm(alarm, new AlarmSetListener(this, alarmIcon));
    }

    @Override
    public void checkAlarm(AlarmEpisode alarm, AlarmScheduler.AlarmCallback callback) {
        // The lookup uses the alarm's schedule id and show id, and the result reaches the caller
        // only through the callback.
        alarmRepository.loadEpisodesForShow(alarm.getEpisodeScheduleId(), alarm.getShowId(), callback);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.my_programmes;
    }

    @Override
    protected int getDrawerItemId() {
        // Drawer item highlighted for this screen.
        return 6;
    }

    /**
     * Supplies two tabs: position 0 is the saved alarms list and any other position is the
     * downloads list. getItem keeps each fragment it creates so that refreshFragments and
     * PageChangeListener can reach it; each field stays null until getItem runs for that position.
     */
    class ProgrammesPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
        MyAlarmsFragment alarmsFragment;

        MyDownloadsFragment downloadsFragment;

        ProgrammesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    alarmsFragment = new MyAlarmsFragment();
                    return alarmsFragment;

                default:
                    downloadsFragment = new MyDownloadsFragment();
                    return downloadsFragment;
            }
        }

        /**
         * Either field can be null while its tab has not been created, so each one is checked
         * separately.
         */
        void refreshFragments() {
            if (alarmsFragment != null) {
                alarmsFragment.refreshAlarms();
            }
            if (downloadsFragment != null) {
                downloadsFragment.refresh();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.saved_title);

                default:
                    return getString(R.string.downloads_title);
            }
        }

    }

    public void deleteAlarm(AlarmModel alarm) {
        alarmRepository.removeAlarm(alarm.id());
    }
}
