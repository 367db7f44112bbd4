package com.velretro.manoto.data.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.LongSparseArray;
import android.widget.ImageView;

import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.local.entity.AlarmModel;
import com.velretro.manoto.data.model.AlarmEpisode;
import com.velretro.manoto.data.model.ScheduleDay;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.data.model.ScheduleResponse;
import com.velretro.manoto.ui.base.BaseActivity;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.TehranDateUtils;

import g.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

import rx.functions.p;

public class AlarmScheduler {
    private static boolean enabled;
    Long lastAlarmId;
    long timestamp;
    private final DataRepository repository;
    private final Context context;

    private g.f.c_2 subscriptions;

    public AlarmScheduler(Context context, DataRepository repository) {
        this.repository = repository;
        this.context = context;
        subscriptions = new g.f.c_2();
    }

    static boolean isEnabled() {
        return enabled;
    }

    public void scheduleEpisodeAlarm(AlarmEpisode episode, AlarmCallback alarmCallback) {
        loadEpisodesForShow(episode.getEpisodeScheduleId(), episode.getShowId(), new EpisodeAlarmCallback(this, episode, alarmCallback));
    }

    public void addShowAlarm(AlarmEpisode alarm) {
        subscriptions.a(repository.updateAlarm(alarm)
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(l -> h.a.b_2.a("Show alarm set: %s", l),
                        e -> h.a.b_2.b(e, "There was an error setting show alarm.")));
    }

    public void loadEpisodesForShow(Long episodeId, Long showId, AlarmCallback episodeAlarmCallback) {
        repository.getEpisodesByShow(showId.longValue())
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(new AlarmListSubscriber(this, episodeId, episodeAlarmCallback));
    }

    public void addAlarm(AlarmEpisode alarm) {
        subscriptions.a(repository.addAlarm(alarm)
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(new EpisodeAlarmSubscriber(this)));
    }

    public void removeShowAlarm(Long seriesId) {
        subscriptions.a(repository.deleteLocalById(seriesId)
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(integer -> h.a.b_2.a("Show alarm deleted: %s", integer),
                        e -> h.a.b_2.b(e, "There was an error deleting show alarm.")));
    }

    public void removeEpisodeAlarm(Long showId, Long scheduleId) {
        subscriptions.a(repository.updateTimestamps(showId, scheduleId)
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(integer -> h.a.b_2.a("Episode alarm deleted: %s", integer),
                        e -> h.a.b_2.b(e, "There was an error deleting episode alarm.")));
    }

    public void removeAlarm(long id) {
        subscriptions.a(repository.getLocalStatus(id)
                .a(g.a.b.a_2.a())
                .b(g.e.a_2.b())
                .a(integer -> h.a.b_2.a("Alarm deleted: %s", integer),
                        e -> h.a.b_2.b(e, "There was an error deleting the alarm.")));
    }

    /**
     * Rebuilds the alarm list from stored episode alarms, stored show alarms and the current
     * schedule, then sets only the next alarm due. The start time is passed on with the
     * subscriber.
     */
    public void resetAlarms() {
        long startTime = System.currentTimeMillis();
        h.a.b_2.d("Resetting all alarms...");
        g_2<List<AlarmModel>> episodeAlarms = repository.getAllLocalEpisodes();
        g_2<List<AlarmModel>> showAlarms = repository.getLocalEpisodes();
        g_2<ScheduleResponse> schedule = repository.getSchedule();
        subscriptions.a(g_2.a(episodeAlarms, showAlarms, schedule, new AlarmListBuilder())
                .b(g.e.a_2.b())
                .a(g.e.a_2.a())
                .a(new AlarmResetSubscriber(this, startTime)));
    }

    // Only the first alarm that has not passed yet is scheduled.
    private void setAlarms(List<AlarmStruct> list) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        h.a.b_2.d("Setting alarms: %s", list);
        for (int i = 0; i < list.size(); i++) {
            AlarmStruct alarm = list.get(i);

            // Alarms whose time is already past are skipped rather than set. An alarm 15 minutes
            // before an episode that starts in 10 minutes counts as passed.
            if (new DateTime(alarm.getAlarmTime()).e()) {
                h.a.b_2.d("this alarm has passed: %s", alarm);
                continue;
            }

            Intent intent = AlarmReceiver.createIntent(context, alarm.videoId, alarm.title, alarm.timestamp);
            // Every alarm uses request code 668 with FLAG_UPDATE_CURRENT, so each call replaces
            // the one pending alarm instead of adding another. This is why only a single alarm is
            // set per pass.
            PendingIntent sender = PendingIntent.getBroadcast(context, 668, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            h.a.b_2.d("Setting alarm for episode %s at %s", alarm, alarm.getTimeString());
            // setExact is used from KITKAT on because plain set may be delivered late on those
            // releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getAlarmTime(), sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getAlarmTime(), sender);
            }

            // The list comes in sorted by timestamp, so the first future entry is the earliest
            // one. Stopping here leaves only that one scheduled.
            break;
        }
    }

    public void toggleAlarm(BaseActivity activity, AlarmEpisode episode, ImageView view) {
        scheduleEpisodeAlarm(episode, new AlarmIconCallback(this, view, activity, episode));
    }

    public void checkAlarm(AlarmEpisode episode, AlarmCallback alarmCallback) {
        loadEpisodesForShow(episode.getEpisodeScheduleId(), episode.getShowId(), alarmCallback);
    }

    public interface AlarmCallback {
        void onResult(int result);
    }

    private static class AlarmStruct {
        int videoId;
        int showId;
        int scheduleId;
        String title;
        /**
         * Start of the episode in epoch milliseconds, parsed from the schedule's start time. Every
         * alarm time and the sort order come from it.
         */
        long timestamp;

        AlarmStruct(ScheduleEpisode scheduleEpisode) {
            videoId = scheduleEpisode.getId();
            showId = scheduleEpisode.getShowID();
            scheduleId = scheduleEpisode.getEpisodeScheduleID();
            title = scheduleEpisode.getShowTitle();
            timestamp = TehranDateUtils.parseDateTime(scheduleEpisode.getStartTime()).b();
        }

        // Fifteen minutes before the episode starts.
        long getAlarmTime() {
            // 1000 * 60 * 15 = 900,000 ms. An episode starting at 20:00 gives an alarm at 19:45.
            return timestamp - (1000 * 60 * 15);
        }

        String getTimeString() {
            return new LocalDateTime(getAlarmTime()).toString();
        }

        @Override
        public String toString() {
            return "AlarmStruct{" +
                    "videoId=" + videoId +
                    ", showId='" + showId + '\'' +
                    ", scheduleId='" + scheduleId + '\'' +
                    ", title='" + title + '\'' +
                    ", timestamp=" + new LocalDateTime(timestamp) +
                    '}';
        }
    }

    /**
     * Merges the three sources into one list of alarms sorted by start time. Any exception is
     * logged, and the list built so far is returned, which may be partial or unsorted.
     */
    private class AlarmListBuilder implements p<List<AlarmModel>, List<AlarmModel>, ScheduleResponse, List<AlarmStruct>> {
        /**
         * Cached after the first loadEpisodes call, so both branches share one trimmed list. A
         * builder instance therefore serves one schedule response only.
         */
        List<ScheduleEpisode> episodes;

        @Override
        public List<AlarmStruct> a(List<AlarmModel> episodeAlarms, List<AlarmModel> showAlarms, ScheduleResponse response) {
            // Capacity guess that allows about four scheduled episodes per show alarm.
            List<AlarmStruct> alarms = new ArrayList<>(episodeAlarms.size() + showAlarms.size() * 4);
            try {

                if (episodeAlarms.size() > 0) {
                    for (int i = 0; i < episodeAlarms.size(); i++) {
                        AlarmModel alarmModel = episodeAlarms.get(i);
                        if (alarmModel.hasStarted()) {
                            // Deletion of an alarm that has already started is fired off
                            // asynchronously. Its result is only logged and does not block the
                            // rebuild.
                            repository.getLocalStatus(alarmModel.getId())
                                    .a(g.e.a_2.b())
                                    .b(g.e.a_2.b())
                                    .a(integer -> h.a.b_2.a("Alarm deleted: %s", integer),
                                            e -> h.a.b_2.b(e, "There was an error deleting the alarm."));

                            // Decrementing i after removal keeps the element that shifted into
                            // slot i from being skipped.
                            episodeAlarms.remove(i);
                            i--;
                        }
                    }

                    LongSparseArray<ScheduleEpisode> allEpisodesByScheduleId = new LongSparseArray<>(episodeAlarms.size());
                    List<ScheduleEpisode> episodes = loadEpisodes(response);

                    for (int i = 0; i < episodes.size(); i++) {
                        ScheduleEpisode episode = episodes.get(i);
                        // If two episodes share a schedule id, the later one in the list wins.
                        allEpisodesByScheduleId.put(episode.getEpisodeScheduleID(), episode);
                    }
                    for (int i = 0; i < episodeAlarms.size(); i++) {
                        ScheduleEpisode episode = allEpisodesByScheduleId.get(episodeAlarms.get(i).getEpisodeScheduleId());
                        if (episode != null) {
                            alarms.add(new AlarmStruct(episode));
                        }
                    }
                }

                // Show alarms are expanded only while the static enabled flag is set. Every
                // upcoming episode of an alarmed show becomes an alarm.
                if (isEnabled() && showAlarms.size() > 0) {
                    LongSparseArray<List<ScheduleEpisode>> allEpisodesByShowId = new LongSparseArray<>(showAlarms.size());
                    List<ScheduleEpisode> episodes = loadEpisodes(response);
                    for (int i = 0; i < episodes.size(); i++) {
                        ScheduleEpisode episode = episodes.get(i);
                        List<ScheduleEpisode> showEpisodes = allEpisodesByShowId.get(episode.getShowID());
                        if (showEpisodes == null) {
                            showEpisodes = new ArrayList<>();
                            showEpisodes.add(episode);
                            allEpisodesByShowId.put(episode.getShowID(), showEpisodes);
                        } else showEpisodes.add(episode);
                    }

                    for (int i = 0; i < showAlarms.size(); i++) {
                        AlarmModel showAlarm = showAlarms.get(i);
                        List<ScheduleEpisode> showEpisodes = allEpisodesByShowId.get(showAlarm.getShowId());
                        if (showEpisodes != null) {
                            for (int j = 0; j < showEpisodes.size(); j++) {
                                ScheduleEpisode episode = showEpisodes.get(j);
                                alarms.add(new AlarmStruct(episode));
                            }
                        } else
                            h.a.b_2.e("Couldn't find anything from series %s in this list: %s", showAlarm.getShowId(), IntentFormatter.format(episodes));
                    }
                }

                // order by timestamp
                Collections.sort(alarms, (lhs, rhs) -> (lhs.timestamp < rhs.timestamp) ? -1 : ((lhs.timestamp == rhs.timestamp) ? 0 : 1));
            } catch (Exception e) {
                h.a.b_2.b(e, "Problem setting up alarms");
            }
            return alarms;
        }

        /**
         * Flattens all schedule days into one list and drops everything before the first episode
         * whose start time passes the c() check. Throws if no episode passes, which ends the
         * rebuild in the outer catch.
         */
        private List<ScheduleEpisode> loadEpisodes(ScheduleResponse response) throws Exception {
            if (episodes == null) {
                episodes = new ArrayList<>();
                List<ScheduleDay> days = response.getDays();
                for (int i = 0; i < days.size(); i++) {
                    ScheduleDay scheduleDay = days.get(i);
                    episodes.addAll(scheduleDay.getEpisodeList());
                }
                int firstPosition = -1;
                for (int i = 0; i < episodes.size(); i++) {
                    ScheduleEpisode episode = episodes.get(i);
                    if (TehranDateUtils.parseDateTime(episode.getStartTime()).c()) {
                        firstPosition = i;
                        break;
                    }
                }

                if (firstPosition == -1) {
                    h.a.b_2.a("allEpisodes: %s\n\n", IntentFormatter.format(episodes));
                    throw new Exception("Unable to find next pos in list!");
                }

                // Removes from the end toward the start so that earlier indices stay valid while
                // removing.
                for (int i = firstPosition - 1; i >= 0; i--) {
                    ScheduleEpisode episode = episodes.remove(i);
                    h.a.b_2.d("Removing past episode: %s", episode);
                }
            }
            return episodes;
        }
    }
}
