/*
 * Shows the weekly schedule as one tab per day in a view pager. Once the activity is injected and
 * its views are bound, the presenter is attached and told to load. It answers through
 * showSchedule, which installs a fresh pager adapter and links the tabs to it. Alarm icons and
 * taps are handed to the alarm scheduler, and playLive opens the episode player with a
 * shared-element transition.
 */
package com.velretro.manoto.ui.schedule;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AlarmScheduler;
import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.base.BaseViewHolder;
import com.velretro.manoto.ui.base.SearchableActivity;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.util.TransitionUtils;

import java.util.List;

/**
 * The week's schedule, one tab per day. Upcoming episodes can get an alarm; the episode on air
 * plays live.
 */
public class ScheduleActivity extends SearchableActivity implements ScheduleView {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * Neither field is set in this class itself; onCreate uses them right after its inject call.
     */
    SchedulePresenter presenter;
    AlarmScheduler alarmScheduler;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScheduleActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.my_programmes;
    }

    @Override
    protected int getDrawerItemId() {
        return 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and binding must come before the presenter calls below: presenter is an
        // injected field, and showSchedule uses the bound viewPager and tabs.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        setTitle(getString(R.string.sch_title));
        lanternHelper.logViewSchedule();
        // Tabs are laid out left to right whatever the locale's direction.
        tabs.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        presenter.attachView(this);
        presenter.loadSchedule();
    }

    /** Leaving the screen arms the next alarm due, as My Programmes does. */
    @Override
    protected void onPause() {
        super.onPause();
        alarmScheduler.resetAlarms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in onCreate.
        presenter.detachView();
    }

    @Override
    public void showSchedule(List<ScheduleDay> days) {
        // A new adapter is built on each call, so a reload replaces every day page.
        // setupWithViewPager then rebuilds the tabs from getPageTitle.
        viewPager.setAdapter(new DayPagerAdapter(getFragmentManager(), days));
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Shows the stored alarm state of an episode on its icon: 0 none, 1 episode, 2 whole show.
     */
    void showAlarmState(ScheduleEpisode episode, ImageView alarmIcon) {
        // Any state other than 0, 1 or 2 leaves the icon unchanged.
        alarmScheduler.checkAlarm(episode, alarmState -> {
            if (0 == alarmState) {
                alarmIcon.setImageResource(R.drawable.ic_alarm_off_24dp);
            } else if (1 == alarmState) {
                alarmIcon.setImageResource(R.drawable.ic_alarm_on_24dp);
            } else if (2 == alarmState) {
                alarmIcon.setImageResource(R.drawable.ic_alarm_multiple_24dp);
            }
        });
    }

    void toggleAlarm(ScheduleEpisode episode, ImageView alarmIcon) {
        alarmScheduler.toggleAlarm(this, episode, alarmIcon);
    }

    /**
     * Plays the live stream; the episode after the one on air is passed on as the next one.
     */
    void playLive(BaseViewHolder holder, ScheduleEpisode nextEpisode) {
        // The image URL already loaded in the row goes along with the episode. The row's frame and
        // play button, the toolbar and the shared element name are then passed to the transition
        // helper.
        Intent intent = EpisodePlayerActivity.createIntent(getActivity(), nextEpisode, holder.videoImg.getImageUrl());
        TransitionUtils.startActivityWithTransition(getActivity(), intent, holder.videoFrame, holder.playButton, toolbar,
                getString(R.string.shared_elem_ep_frame), true);
    }

    /**
     * One page per day; the pages are rebuilt from their arguments after a restart.
     */
    class DayPagerAdapter extends FragmentPagerAdapter {
        final List<ScheduleDay> days;

        DayPagerAdapter(FragmentManager fm, List<ScheduleDay> days) {
            super(fm);
            this.days = days;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for a position, so
            // a reused page keeps the day it was first built with.
            return ScheduleDayFragment.newInstance(days.get(position));
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return days.get(position).getDayName();
        }
    }
}
