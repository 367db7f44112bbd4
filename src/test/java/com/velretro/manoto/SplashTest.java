package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.messaging.FirebaseMessaging;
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

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> topics() throws Exception {
        java.lang.reflect.Field f = FirebaseMessaging.class.getDeclaredField("topics");
        f.setAccessible(true);
        return (java.util.Set<String>) f.get(FirebaseMessaging.getInstance());
    }

    @Test
    public void firstRunPlaysIntroThenTerms() throws Exception {
        topics().clear();
        Activity splash = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        VideoView video = splash.findViewById(R.id.videoView);
        assertEquals("android.resource://com.velretro.manoto/2131755488", shadowOf(video).getVideoURIString());
        assertEquals("intro", splash.getResources().getResourceEntryName(2131755488));
        assertTrue(topics().contains("news"));
        // it waits for the video
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(TermsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterAgreementGoesHomeEvenWhenTheVideoFails() {
        app().getComponent().getLocalDatabase().setTermsAgreed(true);
        Activity splash = launch(new Intent(app(), SplashActivity.class));
        VideoView video = splash.findViewById(R.id.videoView);
        shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
        assertEquals(ShowListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noWaitGoesStraightOn() {
        Activity splash = launch(SplashActivity.createIntent(app()));
        assertNull(shadowOf((VideoView) splash.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals(TermsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
