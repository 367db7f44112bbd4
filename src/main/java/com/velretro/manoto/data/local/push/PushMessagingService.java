/*
 * Firebase hands each incoming message to onMessageReceived, which logs it. For a message with a
 * notification part, and only while the preference allows it, it builds and posts a notification
 * through showNotification. The preferences field is filled by the application's component in
 * onCreate, so it is in place before messages are handled.
 */
package com.velretro.manoto.data.local.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.player.EpisodePlayerActivity;
import com.velretro.manoto.util.IntentFormatter;
import com.velretro.manoto.util.UiUtils;

import timber.log.Timber;

/**
 * Receives push messages and, when notifications are enabled, shows the notification part of
 * a message in the notification bar.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Package-visible so the generated members injector can assign it; it stays null until
     * onCreate runs.
     */
    AppPreferences preferences;


    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before any message arrives, because onMessageReceived reads
        // preferences directly.
        ManotoApplication.from(this).getComponent().inject(this);
    }

    /**
     * Logs the sender and any data payload, and shows a notification if the message carries one.
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Timber.d("Message data payload: %s", remoteMessage.getData());
        }

        // Data-only messages are logged above but never produce a notification.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();

            String body = notification.getBody();
            String title = notification.getTitle();

            if (preferences.isNotificationsEnabled()) {
                // The title doubles as the ticker text, and the fixed id means a new message
                // replaces a notification still showing from an earlier one; no intent is passed,
                // so no content intent is set.
                showNotification(this, 669, title, title, body, null);
            }
        }
    }

    private void showNotification(Context context, int id, String ticker, String title, String message, Intent intent) {
        Timber.v("fireNotification(Context ctx,%s,%s,%s,%s,%s", id, ticker, title, message, IntentFormatter.format(intent));

        String channelId = context.getString(R.string.notification_default_channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());

        if (intent != null) {
            builder.setContentIntent(buildPendingIntent(context, intent));
        }
        builder.setAutoCancel(true);
        // The LED uses the accent colour, on for 1000 ms and off for 3000 ms.
        builder.setLights(UiUtils.getColor(R.color.accent, context), 1000, 3000);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            Timber.e("No alarm manager!");
            return;
        }
        // On Android 8.0 and later a notification is shown only on an existing channel, so the
        // channel is created first; creating one again with the same id leaves the existing
        // channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.notification_default_channel_desc), NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
        nm.notify(id, builder.build());
    }

    private static PendingIntent buildPendingIntent(Context context, Intent intent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack gets EpisodePlayerActivity's declared parent activities, so pressing back
        // from the opened screen returns through those parents.
        stackBuilder.addParentStack(EpisodePlayerActivity.class);
        stackBuilder.addNextIntent(intent);

        // FLAG_UPDATE_CURRENT makes a later call with request code 0 replace the extras of the
        // existing PendingIntent instead of keeping the old ones.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
