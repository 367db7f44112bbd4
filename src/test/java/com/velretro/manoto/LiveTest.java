/*
 * Robolectric tests that open the live screen the way a user does and check what it plays, what it
 * shares, and how it reports a missing stream. openLive builds the home screen, runs the services
 * it started so the version check has read the record, taps the drawer's live entry, and returns
 * the activity home started. The version record at the CDN address is state shared by every test:
 * one test replaces it with a PUT before opening live, and the @After method deletes it so the
 * next test sees the default record again. StandIn.start runs once per class, and Host.playsMedia
 * runs before each test.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.velretro.manoto.ui.shows.ShowListActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/**
 * J6 and J8 for live: the drawer's Live TV plays the stream and shares the channel's live page; when
 * the stream the version record names is not there, it says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void phone() throws Exception {
        Host.playsMedia(60000);
    }

    @After
    public void restoreRecord() throws Exception {
        // JUnit runs this even when a test fails, so a replaced record cannot carry over into the
        // next test.
        versionRecord(null);
    }

    @Test
    public void liveTvPlaysTheStreamAndSharesTheLivePage() throws Exception {
        Activity live = openLive();
        assertEquals(live.getString(R.string.now), live.getTitle());
        Host.until(() -> Host.mediaPlayer() != null && Host.mediaPlayer().isPlaying());
        // The player must have been handed exactly this live playlist address as its data source.
        assertEquals(DataSource.toDataSource("https://live.streaming.example/live.m3u8"), shadowOf(Host.mediaPlayer()).getDataSource());
        // The media controller's seek bar stays disabled while the live stream plays.
        assertFalse(live.findViewById(R.id.mediacontroller_progress).isEnabled());

        shadowOf(live).clickMenuItem(R.id.menu_share);
        // getNextStartedActivity takes the intent off the queue, so a later call would not see
        // this chooser again.
        Intent chooser = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and its text must be the
        // channel's live page link.
        assertEquals("https://www.tvchannel.example/live",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLiveStreamThatIsNotThereIsReportedNotAvailable() throws Exception {
        // This must come before openLive, because the version check that reads the record runs
        // while the home screen opens. Only liveUrl differs here, pointing at closed.m3u8.
        versionRecord("{\"minVersion\":1,\"currentVersion\":1,\"playUrl\":\"https://www.tvchannel.example/app\",\"apkUrl\":"
                + "\"https://www.tvchannel.example/app/manoto.apk\",\"liveUrl\":\"https://live.streaming.example/closed.m3u8\"}");
        Activity live = openLive();
        Host.until(() -> notAvailable(live) != null);
        // No player is created when the stream is reported missing.
        assertNull(Host.mediaPlayer());
        // Pressing the dialog's neutral button must finish the live activity, which the next line
        // checks.
        notAvailable(live).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.until(live::isFinishing);
    }

    /** Home (which runs the version check the app starts), then Live TV from the drawer. */
    private static Activity openLive() throws Exception {
        Activity home = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        // Runs the services the home screen started, including the version check, before the
        // drawer is used.
        Host.runStartedServices();
        Screen.openDrawer(home);
        Screen.click(home.getWindow().getDecorView(), home.getString(R.string.drawer_live));
        Host.drawFrames(1000);
        return PlayerTest.next(home);
    }

    private static AlertDialog notAvailable(Activity activity) {
        // Returns the first dialog that is still showing and whose text includes ep_not_available.
        // It returns null otherwise, which is what lets Host.until repeat the check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screen.lines(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.ep_not_available))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Replaces the version record the CDN serves; null goes back to the stand-in's own. */
    private static void versionRecord(String record) throws Exception {
        Request.Builder request = new Request.Builder().url("https://cdn1.example/jsons/ver-com.velretro.manoto.json");
        if (record == null) {
            request.delete();
        } else {
            request.put(RequestBody.create(MediaType.parse("application/json"), record));
        }
        // A reply other than 204 fails the test at once, instead of leaving it to run against an
        // unexpected record.
        assertEquals(204, new OkHttpClient().newCall(request.build()).execute().code());
    }
}
