package com.velretro.manoto.ui.schedule;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.util.TehranDateUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Presenter for the schedule screen; it reshapes the day list so only the current and upcoming
 * episodes remain, each placed under the day it starts on.
 */
public class SchedulePresenter extends BasePresenter<ScheduleView> {
    //instance variables
    private final DataRepository repository;
    private final AppPreferences localStore;

    private Subscription subscription;
    private final boolean enabled = false;

    public SchedulePresenter(DataRepository repository, AppPreferences localStore) {
        this.repository = repository;
        this.localStore = localStore;
    }

    @Override
    public void detachView() {
        super.detachView();
        // The subscription is kept so a request still running when the view detaches can be
        // cancelled instead of delivering to a missing view.
        if (subscription != null) subscription.unsubscribe();
    }

    public void loadSchedule() {
        // Must be called with a view attached; the subscription replaces any earlier one without
        // cancelling it.
        checkViewAttached();

        subscription = repository.getSchedule()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ScheduleSubscriber(this));
    }

    /**
     * Mutates and returns the same list. Episodes are pooled across days, trimmed to start with
     * the "now" episode, then regrouped by start time into consecutive days; days left with no
     * episodes are dropped.
     */
    List<ScheduleDay> groupEpisodesByDay(List<ScheduleDay> schedule) {
        final long startTime = System.currentTimeMillis();

        // Capacity guess of 30 episodes per day, so 7 days presize to 210 entries.
        int initSize = schedule.size() * 30;
        List<ScheduleEpisode> allEpisodeList = new ArrayList<>(initSize);

        //grab all the episodes from the days
        for (ScheduleDay day : schedule) {
            allEpisodeList.addAll(day.getEpisodeList());
            // Each day's list is cleared here and rebuilt later; a day that receives no episodes
            // keeps null and is removed at the end.
            day.setEpisodeList(null);
        }

        //set local end times, and find the first past episode to keep
        int episodeStartIdx = -1, i;
        for (i = 0; i < allEpisodeList.size(); i++) {
            ScheduleEpisode episode = allEpisodeList.get(i);
            // An episode ends when the next one starts; the last episode in the pool has no
            // successor, so its local end time is never set here.
            if (i < allEpisodeList.size() - 1) {
                DateTime nextEpisodeStartTime = TehranDateUtils.parseDateTime(allEpisodeList.get(i + 1).getStartTime());
                episode.setLocalEndTime(nextEpisodeStartTime);
            }

            //find index of last past episode on day 1
            if (episodeStartIdx == -1 && episode.getLocalStartTime().isAfterNow()) {
                // The episode just before the first matching one is kept as the one currently
                // airing. If the very first episode matches, the index is -1 and nothing is
                // removed.
                episodeStartIdx = i - 1; //allow the "now" episode
            }
        }

        //remove passed episodes
        for (i = episodeStartIdx - 1; i >= 0; i--) {
            ScheduleEpisode episode = allEpisodeList.remove(i);
            Timber.d("Removing past episode: %s", episode);
        }

        //remove dates before the dated episodes
        org.joda.time.base.AbstractDateTime firstEpisodeDate = allEpisodeList.get(0).getLocalStartTime().withZone(TehranDateUtils.TEHRAN_ZONE);
        for (i = 0; i < schedule.size(); i++) {
            ScheduleDay day = schedule.get(i);
            DateTime date = TehranDateUtils.parseDateTime(day.getScheduleDateTime(), TehranDateUtils.TEHRAN_ZONE);
            if (date.isBeforeNow() && date.getDayOfYear() != firstEpisodeDate.getDayOfYear()) {
                ScheduleDay oldDay = schedule.remove(i);
                Timber.d("Removed date: %s", oldDay);
                // Step back one so the day that shifted into this slot is checked too.
                i--;
            }
        }

        //add episodes into days
        ScheduleDay currentDay = schedule.get(0);
        List<ScheduleEpisode> thisDaysEpisodes = new ArrayList<>(30);

        DateTime firstDateTime = TehranDateUtils.parseDateTime(currentDay.getScheduleDateTime(), TehranDateUtils.TEHRAN_ZONE);
        firstDateTime = TehranDateUtils.startOfDay(firstDateTime.plusDays(1));
        // Tehran's midnight that starts the following day, so in any phone zone the first boundary
        // is the end of the first day as its tab names it.
        long nextDayStart = firstDateTime.toInstant().getMillis();
        int dayNum = 0;
        for (i = 0; i < allEpisodeList.size(); i++) {
            ScheduleEpisode episode = allEpisodeList.get(i);

            if (episode.getLocalStartTime().toInstant().getMillis() >= nextDayStart) {
                //store the collected episode-list on the current day, then move onto the next day
                currentDay.setEpisodeList(thisDaysEpisodes);
                dayNum++;
                // Episodes past the last day's boundary are discarded.
                if (dayNum < schedule.size()) { //don't overflow
                    currentDay = schedule.get(dayNum);
                    thisDaysEpisodes = new ArrayList<>(30); //new list for new day!
                    firstDateTime = firstDateTime.plusDays(1);
                    nextDayStart = firstDateTime.toInstant().getMillis();
                } else {
                    //no more days -- get out of the loop
                    break;
                }
            }
            thisDaysEpisodes.add(episode);
        }
        // the last day's list crosses no later boundary
        currentDay.setEpisodeList(thisDaysEpisodes);

        //remove days with no episodes
        int numDays = schedule.size();
        // Walking backwards so removals do not shift the days still to be checked.
        for (i = numDays - 1; i >= 0; i--) {
            List<ScheduleEpisode> daysEps = schedule.get(i).getEpisodeList();
            if (daysEps == null || daysEps.size() == 0) {
                schedule.remove(i);
            }
        }
        final long elapsedMs = System.currentTimeMillis() - startTime;
        Timber.d("Done! Elapsed: %sms", elapsedMs);
        return schedule;
    }
}
