/*
 * Builds the splash screen from three different intents and checks which screen it starts next.
 * The video's completion and error listeners are called directly through Robolectric's shadow;
 * until one of them fires, the splash starts nothing. The terms screen follows unless the
 * terms-agreed preference has been set, in which case the splash goes home. The intent from
 * createIntent gives the video no URI and moves on at once.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.velretro.manoto.data.local.push.PushMessagingService;
import com.velretro.manoto.ui.shows.ShowListActivity;
import com.velretro.manoto.ui.splash.SplashActivity;
import com.velretro.manoto.ui.terms.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the splash shows the version and the intro video, then the terms (first run) or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static ManotoApplication app() {
        return (ManotoApplication) RuntimeEnvironment.getApplication();
    }

    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunPlaysIntroThenTerms() throws Exception {
        // The launcher's own intent, as a tap on the app's icon sends it.
        Activity splash = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        VideoView video = splash.findViewById(R.id.videoView);
        // The video is played from a resource given by id; the next line checks that the same id
        // names the "intro" entry.
        assertEquals("android.resource://com.velretro.manoto/2131755488", shadowOf(video).getVideoURIString());
        assertEquals("intro", splash.getResources().getResourceEntryName(2131755488));
        // subscribed to the news topic: a push to it shows
        Robolectric.buildService(PushMessagingService.class, new Intent(app(), PushMessagingService.class).putExtra("from", "/topics/news")
                .putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Tonight")).create().startCommand(0, 1);
        // Exactly one notification is posted, since this test has not switched notifications off.
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // it waits for the video
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Finishing playback is simulated by calling the completion listener itself, after which
        // the terms screen is started.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(TermsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterAgreementGoesHomeEvenWhenTheVideoFails() {
        // Agreeing in advance sends the splash home instead of to the terms.
        app().getComponent().getAppPreferences().setTermsAgreed(true);
        Activity splash = launch(new Intent(app(), SplashActivity.class));
        VideoView video = splash.findViewById(R.id.videoView);
        // An error from the player is simulated through the error listener; the splash moves on to
        // home anyway.
        shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
        assertEquals(ShowListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noWaitGoesStraightOn() {
        Activity splash = launch(SplashActivity.createIntent(app()));
        // No video URI is set, so there is nothing to wait for and the next screen has already
        // been started.
        assertNull(shadowOf((VideoView) splash.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals(TermsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
