/*
 * Keeps the device's wake-up alarm in step with the user's stored episode alarms and show alarms.
 * Each public method starts one repository call through RxJava on the io scheduler, and most of
 * these subscriptions are added to one shared CompositeSubscription. resetAlarms combines stored
 * episode alarms, stored show alarms and the broadcast schedule through AlarmListBuilder into a
 * list sorted by time, and passes the result to AlarmResetSubscriber. Given such a list, setAlarms
 * registers only the first entry whose alarm time is still ahead with AlarmManager. Episode
 * toggles and checks go through loadEpisodesForShow, which reports back through an AlarmCallback.
 */
package com.velretro.manoto.data.local;

import timber.log.Timber;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

import rx.functions.Func3;

public class AlarmScheduler {
    /**
     * Static flag read only through isEnabled(); while it is false, AlarmListBuilder skips show
     * alarms entirely.
     */
    private static boolean enabled;
    Long lastAlarmId;
    long timestamp;
    private final DataRepository repository;
    private final Context context;

    /**
     * Holds the subscriptions that most methods here add, so they can be managed together.
     */
    private CompositeSubscription subscriptions;

    public AlarmScheduler(Context context, DataRepository repository) {
        this.repository = repository;
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    static boolean isEnabled() {
        return enabled;
    }

    /**
     * Looks up all stored alarms for the episode's show, then lets EpisodeAlarmCallback act on
     * them using this scheduler, the episode and the caller's callback.
     */
    public void scheduleEpisodeAlarm(AlarmEpisode episode, AlarmCallback alarmCallback) {
        loadEpisodesForShow(episode.getEpisodeScheduleId(), episode.getShowId(), new EpisodeAlarmCallback(this, episode, alarmCallback));
    }

    public void addShowAlarm(AlarmEpisode alarm) {
        // Runs on the io scheduler and logs on the main thread; an error is only logged and never
        // reaches the caller.
        subscriptions.add(repository.addShowAlarm(alarm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(l -> Timber.d("Show alarm set: %s", l),
                        e -> Timber.e(e, "There was an error setting show alarm.")));
    }

    /**
     * showId is unboxed with longValue(), so a null showId throws before any query starts.
     * AlarmListSubscriber receives the show's alarms on the main thread together with episodeId
     * and the callback.
     */
    public void loadEpisodesForShow(Long episodeId, Long showId, AlarmCallback episodeAlarmCallback) {
        repository.getAlarmsForShow(showId.longValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AlarmListSubscriber(this, episodeId, episodeAlarmCallback));
    }

    /**
     * The insert result goes to EpisodeAlarmSubscriber, which is given this scheduler.
     */
    public void addAlarm(AlarmEpisode alarm) {
        subscriptions.add(repository.addAlarm(alarm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EpisodeAlarmSubscriber(this)));
    }

    public void removeShowAlarm(Long seriesId) {
        // The logged value is whatever the repository's delete emits for all alarms of the series.
        subscriptions.add(repository.deleteShowAlarms(seriesId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> Timber.d("Show alarm deleted: %s", integer),
                        e -> Timber.e(e, "There was an error deleting show alarm.")));
    }

    public void removeEpisodeAlarm(Long scheduleId, Long showId) {
        subscriptions.add(repository.deleteEpisodeAlarm(scheduleId, showId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> Timber.d("Episode alarm deleted: %s", integer),
                        e -> Timber.e(e, "There was an error deleting episode alarm.")));
    }

    public void removeAlarm(long id) {
        subscriptions.add(repository.deleteAlarm(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(integer -> Timber.d("Alarm deleted: %s", integer),
                        e -> Timber.e(e, "There was an error deleting the alarm.")));
    }

    public void resetAlarms() {
        // The start time is passed to AlarmResetSubscriber together with the built list.
        long startTime = System.currentTimeMillis();
        Timber.v("Resetting all alarms...");
        Observable<List<AlarmModel>> episodeAlarms = repository.getEpisodeAlarms();
        Observable<List<AlarmModel>> showAlarms = repository.getShowAlarms();
        Observable<ScheduleResponse> schedule = repository.getSchedule();
        // combineLatest emits only after all three sources have emitted, and again each time any
        // of them emits. The single AlarmListBuilder caches its episode list, so every emission in
        // one reset shares that list.
        subscriptions.add(Observable.combineLatest(episodeAlarms, showAlarms, schedule, new AlarmListBuilder())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new AlarmResetSubscriber(this, startTime)));
    }

    // Only the first alarm that has not passed yet is scheduled.
    void setAlarms(List<AlarmStruct> list) {
        // Precondition: list is sorted by time, as AlarmListBuilder returns it; otherwise the
        // first future entry in list order wins, not the earliest. On an empty list, or when every
        // entry has passed, nothing is registered.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Timber.v("Setting alarms: %s", list);
        for (int i = 0; i < list.size(); i++) {
            AlarmStruct alarm = list.get(i);

            // The check uses the alarm time, not the start time. An episode starting in 10 minutes
            // has an alarm time 5 minutes ago, so it is skipped.
            if (new DateTime(alarm.getAlarmTime()).isBeforeNow()) {
                Timber.v("this alarm has passed: %s", alarm);
                continue;
            }

            Intent intent = AlarmReceiver.createIntent(context, alarm.videoId, alarm.title, alarm.timestamp);
            // Fixed request code 668 with FLAG_UPDATE_CURRENT: when the Intent matches an earlier
            // one, the same PendingIntent is reused with the new extras, and AlarmManager replaces
            // its earlier alarm.
            PendingIntent sender = PendingIntent.getBroadcast(context, 668, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Timber.v("Setting alarm for episode %s at %s", alarm, alarm.getTimeString());
            // From KitKat on, set() may be deferred by the system, so setExact keeps the alarm on
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getAlarmTime(), sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.getAlarmTime(), sender);
            }

            // Stops after the first future alarm, so at most one alarm is registered per call.
            break;
        }
    }

    public void toggleAlarm(BaseActivity activity, AlarmEpisode episode, ImageView view) {
        scheduleEpisodeAlarm(episode, new AlarmIconCallback(this, view, activity, episode));
    }

    /**
     * Same lookup as scheduleEpisodeAlarm, but the caller's callback receives the result directly,
     * without EpisodeAlarmCallback.
     */
    public void checkAlarm(AlarmEpisode episode, AlarmCallback alarmCallback) {
        loadEpisodesForShow(episode.getEpisodeScheduleId(), episode.getShowId(), alarmCallback);
    }

    public interface AlarmCallback {
        /**
         * The meaning of result is defined by the implementations that report it.
         */
        void onAlarmSet(int result);
    }

    /**
     * A flattened view of one scheduled episode, holding only what setAlarms needs to build the
     * broadcast Intent.
     */
    static class AlarmStruct {
        int videoId;
        int showId;
        int scheduleId;
        String title;
        long timestamp;

        AlarmStruct(ScheduleEpisode scheduleEpisode) {
            videoId = scheduleEpisode.getId();
            showId = scheduleEpisode.getShowID();
            scheduleId = scheduleEpisode.getEpisodeScheduleID();
            title = scheduleEpisode.getShowTitle();
            // The start time string is parsed by TehranDateUtils into epoch milliseconds.
            timestamp = TehranDateUtils.parseDateTime(scheduleEpisode.getStartTime()).getMillis();
        }

        // Fifteen minutes before the episode starts.
        long getAlarmTime() {
            // 1000 * 60 * 15 = 900,000 ms, which fits in int. A start time of 21:00 gives an alarm
            // at 20:45.
            return timestamp - (1000 * 60 * 15);
        }

        String getTimeString() {
            // LocalDateTime renders the time in the device's default zone.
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
     * Combine function for resetAlarms. The episodes field caches loadEpisodes' result for the
     * life of this instance.
     */
    private class AlarmListBuilder implements Func3<List<AlarmModel>, List<AlarmModel>, ScheduleResponse, List<AlarmStruct>> {
        List<ScheduleEpisode> episodes;

        @Override
        public List<AlarmStruct> call(List<AlarmModel> episodeAlarms, List<AlarmModel> showAlarms, ScheduleResponse response) {
            // Only a capacity hint of four episodes per show alarm; the list grows as needed.
            List<AlarmStruct> alarms = new ArrayList<>(episodeAlarms.size() + showAlarms.size() * 4);
            try {

                if (episodeAlarms.size() > 0) {
                    for (int i = 0; i < episodeAlarms.size(); i++) {
                        AlarmModel alarmModel = episodeAlarms.get(i);
                        // Alarms whose episode has started are deleted asynchronously without
                        // waiting, and are removed from the emitted list itself.
                        if (alarmModel.hasStarted()) {
                            repository.deleteAlarm(alarmModel.id())
                                    .observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(integer -> Timber.d("Alarm deleted: %s", integer),
                                            e -> Timber.e(e, "There was an error deleting the alarm."));

                            episodeAlarms.remove(i);
                            // Removing shifts later items left, so the index steps back. For [A,
                            // B] with A started, i goes from 0 to -1 and then back to 0, so B is
                            // checked.
                            i--;
                        }
                    }

                    // Keyed by schedule id; if two episodes share an id, the later one wins.
                    LongSparseArray<ScheduleEpisode> allEpisodesByScheduleId = new LongSparseArray<>(episodeAlarms.size());
                    List<ScheduleEpisode> episodes = loadEpisodes(response);

                    for (int i = 0; i < episodes.size(); i++) {
                        ScheduleEpisode episode = episodes.get(i);
                        allEpisodesByScheduleId.put(episode.getEpisodeScheduleID(), episode);
                    }
                    for (int i = 0; i < episodeAlarms.size(); i++) {
                        // An episode alarm with no matching upcoming episode is dropped without
                        // logging.
                        ScheduleEpisode episode = allEpisodesByScheduleId.get(episodeAlarms.get(i).getEpisodeScheduleId());
                        if (episode != null) {
                            alarms.add(new AlarmStruct(episode));
                        }
                    }
                }

                if (isEnabled() && showAlarms.size() > 0) {
                    LongSparseArray<List<ScheduleEpisode>> allEpisodesByShowId = new LongSparseArray<>(showAlarms.size());
                    // Returns the same cached list as the episode-alarm branch when both run.
                    List<ScheduleEpisode> episodes = loadEpisodes(response);
                    for (int i = 0; i < episodes.size(); i++) {
                        ScheduleEpisode episode = episodes.get(i);
                        // Groups upcoming episodes by show id so that each show alarm expands to
                        // all of its episodes.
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
                                // An episode covered by both an episode alarm and a show alarm is
                                // added twice, with equal timestamps.
                                alarms.add(new AlarmStruct(episode));
                            }
                        } else
                            Timber.w("Couldn't find anything from series %s in this list: %s", showAlarm.getShowId(), IntentFormatter.format(episodes));
                    }
                }

                // order by timestamp
                Collections.sort(alarms, (lhs, rhs) -> (lhs.timestamp < rhs.timestamp) ? -1 : ((lhs.timestamp == rhs.timestamp) ? 0 : 1));
            } catch (Exception e) {
                // Any failure lands here, including loadEpisodes finding no future episode.
                Timber.e(e, "Problem setting up alarms");
            }
            // After a failure, the list is returned as far as it was built, possibly empty or
            // unsorted.
            return alarms;
        }

        /**
         * Flattens all schedule days into one list and drops everything before the first episode
         * whose start time passes the isAfterNow() check. Throws if no episode passes, which ends the
         * rebuild in the outer catch.
         */
        private List<ScheduleEpisode> loadEpisodes(ScheduleResponse response) throws Exception {
            // Computed only on the first call for this instance; later calls ignore their response
            // argument.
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
                    // The test uses the start time, not the alarm time, so an episode starting in
                    // 5 minutes is kept.
                    if (TehranDateUtils.parseDateTime(episode.getStartTime()).isAfterNow()) {
                        firstPosition = i;
                        break;
                    }
                }

                if (firstPosition == -1) {
                    Timber.d("allEpisodes: %s\n\n", IntentFormatter.format(episodes));
                    throw new Exception("Unable to find next pos in list!");
                }

                // Removes from the back so that lower indices stay valid. With firstPosition 3,
                // items 2, 1 and 0 are removed in that order.
                for (int i = firstPosition - 1; i >= 0; i--) {
                    ScheduleEpisode episode = episodes.remove(i);
                    Timber.v("Removing past episode: %s", episode);
                }
            }
            return episodes;
        }
    }
}
