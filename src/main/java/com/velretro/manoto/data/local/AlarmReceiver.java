/*
 * Handles the alarm broadcast by reading the episode id, title and start time that createIntent
 * packed into the intent. It logs the event to analytics and shows an upcoming-episode
 * notification if preferences allow it. It then asks the scheduler to reset alarms. Dependencies
 * are injected on every receive because the system builds the receiver through its empty
 * constructor.
 */
package com.velretro.manoto.data.local;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.R;
import com.velretro.manoto.data.model.ScheduleEpisode;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.LocaleHelper;
import com.velretro.manoto.util.TehranDateUtils;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * These keys are shared by createIntent and onReceive, so a change to one must be matched in
     * the other or scheduled intents read back as defaults.
     */
    private static final String ARG_VIDEO_ID = "videoId", ARG_TITLE = "title", ARG_TIMESTAMP = "timestamp";

    /**
     * Builds an explicit intent aimed at this receiver, carrying the episode id, title and start
     * time.
     */
    public static Intent createIntent(Context appCtx, int videoId, String videoTitle, long timestamp) {
        Intent i = new Intent(appCtx, AlarmReceiver.class);
        i.putExtra(ARG_VIDEO_ID, videoId);
        i.putExtra(ARG_TITLE, videoTitle);
        i.putExtra(ARG_TIMESTAMP, timestamp);
        return i;
    }

    /**
     * Both fields stay null until the inject call in onReceive fills them.
     */
    AlarmScheduler alarmScheduler;
    AppPreferences preferences;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // Wraps the context in the Persian language, so the notification strings resolved from
            // this context use that language.
            ctx = LocaleHelper.applyLanguage(ctx, LocaleHelper.PERSIAN.getLanguage());
            Timber.d("*****\nreceived alarm! intent: %s", IntentFormatter.format(intent));
            AnalyticsLogger analytics = new AnalyticsLogger(ctx);
            // Injection has to come before preferences and alarmScheduler are read below.
            ManotoApplication.from(ctx).getComponent().inject(this);
            String episodeName = intent.getStringExtra(ARG_TITLE);
            // Missing extras fall back to an id of 0 and a timestamp of 0.
            int episodeId = intent.getIntExtra(ARG_VIDEO_ID, 0);
            long episodeTimestamp = intent.getLongExtra(ARG_TIMESTAMP, 0);
            analytics.logAlarmNotificationShow(episodeId, episodeName);
            if (preferences.isNotificationsEnabled()) {
                showUpcomingNotification(ctx, episodeName, episodeTimestamp);
            } else {
                Timber.w("Notifications are disabled in prefs");
            }
            // The reset runs whether or not a notification was shown.
            alarmScheduler.resetAlarms();
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the broadcast still finishes normally.
            Timber.w(e, e.getMessage());
        }
    }

    private void showUpcomingNotification(Context appCtx, String episodeTitle, long timestamp) {
        // Opens the player without a specific episode and marks the launch as coming from an
        // alarm.
        Intent i = EpisodePlayerActivity.createIntent(appCtx, (ScheduleEpisode) null, null);
        i.putExtra("FromAlarm", true);
        // The fixed id 667 makes each new alarm notification replace the previous one instead of
        // stacking. The ticker and the message are the same upcoming text built around the start
        // time's hour and minute.
        fireNotification(appCtx, 667,
                appCtx.getString(R.string.upcoming_text, TehranDateUtils.formatHourMinute(timestamp)),
                episodeTitle,
                appCtx.getString(R.string.upcoming_text, TehranDateUtils.formatHourMinute(timestamp)),
                i);
    }

    /**
     * Adds the parent stack of EpisodePlayerActivity, so Back from the opened player moves through
     * its declared parents. Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
     * swaps in the newest extras.
     */
    private static PendingIntent createContentIntent(Context appCtx, Intent nextIntent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appCtx);
        stackBuilder.addParentStack(EpisodePlayerActivity.class);
        stackBuilder.addNextIntent(nextIntent);
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private void fireNotification(Context appCtx, int notificationId, String ticker, String title,
                                   String message, Intent intent) {
        Timber.v("fireNotification(Context ctx,%s,%s,%s,%s,%s", notificationId, ticker, title, message, IntentFormatter.format(intent));
        // Init
        String channelId = appCtx.getString(R.string.notification_alarm_channel);
        // The same resource channel id is used both here and for the channel created below on
        // Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appCtx, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        // ContentIntent
        builder.setContentIntent(createContentIntent(appCtx, intent));
        builder.setAutoCancel(true);
        // The LED blinks in the accent color for 1000 ms on and 3000 ms off.
        builder.setLights(UiUtils.getColor(R.color.accent, appCtx), 1000, 3000);
        // Finish up
        NotificationManager mNotificationManager = (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is posted.
        if (mNotificationManager == null) {
            Timber.e("No alarm manager!");
            return;
        }
        // From Android O a notification is only shown on an existing channel; creating a channel
        // again with the same id keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    appCtx.getString(R.string.notification_alarm_channel_desc),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(notificationId, builder.build());
    }


}
