// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: remembers the topics the app
// subscribes to, so that FirebaseMessagingService delivers topic messages only for those.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * No name check; the real method rejects an invalid topic name.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "Subscribed to topic " + topic);
    }

    boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
