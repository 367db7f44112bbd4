/*
 * Robolectric tests that start the push services with intents shaped like Firebase deliveries,
 * then run them through Host.runStartedServices, which returns how many ran. One test checks the
 * notification shown through the shadow NotificationManager. The other plants a Timber tree to
 * capture the message logged when the token refreshes.
 */
package com.velretro.manoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velretro.manoto.data.local.push.PushInstanceIdService;
import com.velretro.manoto.data.local.push.PushMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import timber.log.Timber;

/** J18: a push message becomes a notification (SettingsTest turns notifications off); a token refresh reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushBecomesTheNotification() throws Exception {
        // Both pushes end up under id 669, so the second replaces the first and only one
        // notification is left.
        push("Breaking", "The first message");
        push("Update", "The second message");
        // a data-only message shows nothing
        app.startService(new Intent(app, PushMessagingService.class).putExtra("from", "12345").putExtra("id", "7"));
        // Three service starts were queued: two pushes and the data-only message.
        assertEquals(3, Host.runStartedServices());

        ShadowNotificationManager nm = notifications();
        assertEquals(1, nm.size());
        Notification n = nm.getNotification(669);
        assertEquals(app.getString(R.string.notification_default_channel), n.getChannelId());
        assertEquals("Update", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The second message", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification opens nothing when tapped.
        assertNull(n.contentIntent);
    }

    @Test
    public void theRefreshedTokenReachesTheApp() throws Exception {
        List<String> log = new ArrayList<>();
        // Records each logged message, so the test can search for the token line.
        Timber.Tree tree = new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        };
        Timber.plant(tree);
        try {
            app.startService(new Intent(app, PushInstanceIdService.class));
            assertEquals(1, Host.runStartedServices());
            assertNotNull(FirebaseInstanceId.getInstance().getToken());
            // The log must hold the exact token the instance reports.
            assertTrue(log.toString(), log.contains("Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
        } finally {
            // Uprooting in finally keeps the tree from staying planted for other tests, even when
            // an assert fails.
            Timber.uproot(tree);
        }
    }

    /** A message with a notification part from the app's sender, as Firebase delivers it. */
    private void push(String title, String body) {
        // The gcm.notification extras form the notification part of the message; without them the
        // data-only case above shows nothing.
        app.startService(new Intent(app, PushMessagingService.class).putExtra("from", "12345")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
