// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase is served by no
// registry here). A push is delivered by starting the service with an Intent whose String extras
// are the message: "from" (the sender, or "/topics/<name>"), "gcm.notification.title" and
// "gcm.notification.body" for a notification part, and any other extras as the data payload.
// A message for a topic the app has not subscribed to (FirebaseMessaging) is dropped.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            String from = message.getFrom();
            if (from != null && from.startsWith("/topics/")
                    && !FirebaseMessaging.getInstance().isSubscribed(from.substring("/topics/".length()))) {
                Log.i("FirebaseMessaging", "Dropped message for unsubscribed " + from);
            } else {
                // Runs on the main thread here; the real service calls onMessageReceived on a
                // background thread.
                onMessageReceived(message);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
