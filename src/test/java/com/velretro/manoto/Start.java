package com.velretro.manoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.velretro.manoto.data.local.push.PushMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the stand-in server, then the app from its launcher under Robolectric,
 * doing the host's part (the services the app starts, the intro video reaching its end, a push,
 * due alarms) and printing each screen. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("(the intro video plays to its end)");
        // Robolectric does not play the video, so its end is fired here.
        shadowOf(Screen.find(splash.getWindow().getDecorView(), VideoView.class)).getOnCompletionListener().onCompletion(null);
        Activity terms = next(splash);
        System.out.println("(the user agrees)");
        terms.findViewById(R.id.agreeButton).performClick();
        // Agreeing leads through one more started screen before home.
        Activity home = next(next(terms));

        System.out.println("(a push arrives)");
        app.startService(new Intent(app, PushMessagingService.class).putExtra("from", "/topics/news")
                .putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "A push through the Firebase stand-in"));
        // Runs the service the push started and lets home settle before alarms fire.
        settle(home);
        Host.fireAlarms();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** Starts the activity the intent names, lets it settle and prints it. */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        Screen.print(activity);
        return activity;
    }

    /** Follows the activity the given one started. */
    private static Activity next(Activity from) throws Exception {
        Host.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Runs the services the app starts and the main looper until the screen has not changed for a second. */
    private static void settle(Activity activity) {
        // One-element arrays are used because the lambda may not assign to locals.
        String[] shown = {""};
        long[] since = {System.currentTimeMillis()};
        Host.until(() -> {
            try {
                // Services started since the last round are run on every poll.
                Host.runStartedServices();
            } catch (Exception e) {
                // Wrapped because the condition cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
            // The screen is compared as text: its lines plus the dialogs showing.
            String now = Screen.lines(activity.getWindow().getDecorView()) + " " + Screen.dialogs();
            if (!now.equals(shown[0])) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // This is wall-clock time, so the screen must stay the same for more than 1000 ms of
            // real time.
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }
}
