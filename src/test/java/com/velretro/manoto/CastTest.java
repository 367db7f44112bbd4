/*
 * Robolectric test of handing playback to a cast device and back. The episode first plays on the
 * phone. A session is then started through the shared CastContext, and its RemoteMediaClient is
 * checked for the same stream and a matching position. Finally the player is closed and reopened,
 * and the session is ended. Host.playsMedia(60000) runs before the test, and the session is ended
 * after it.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

/**
 * J19: the episode playing on the phone moves to the cast device the user connects, at the point
 * reached; it plays on there when the player is left, the player reopened follows it without
 * loading it again, and the phone takes it back, where the device was, when the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private SessionManager sessions;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void phone() throws Exception {
        Host.playsMedia(60000);
        sessions = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
    }

    @After
    public void disconnect() {
        // Passing true also stops casting on the receiver, so no session carries into another
        // test.
        sessions.endCurrentSession(true);
    }

    @Test
    public void castsTheEpisodePlayingAndFollowsTheDevice() throws Exception {
        String stream = PlayerTest.MEDIA + "202.mov";
        Activity list = PlayerTest.openShow("Kitchen Stories");
        ActivityController<Activity> player = PlayerTest.openRow(list, "Pomegranate Stew");
        Host.until(() -> Host.mediaPlayer() != null && Host.mediaPlayer().isPlaying());
        // Fifteen seconds of main-looper time give the phone a position to hand over.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);

        sessions.startSession(new Intent());
        RemoteMediaClient device = sessions.getCurrentCastSession().getRemoteMediaClient();
        Host.until(() -> device.isPlaying() && device.getMediaInfo().getContentId().equals(stream));
        // Once the device plays, the phone's player must have stopped, so only one of them plays.
        assertFalse(Host.mediaPlayer().isPlaying());
        assertEquals("video/mp4", device.getMediaInfo().getContentType());
        long[] position = {0};
        // Reports every 1000 ms; position is an array so the lambda can write to it.
        device.addProgressListener((progress, duration) -> position[0] = progress, 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // At least 15000 ms shows the device started from the phone's 15 s point, not from zero.
        assertTrue(position[0] >= 15000);

        MediaInfo cast = device.getMediaInfo();
        player.get().onBackPressed();
        // The activity goes through pause, stop and destroy, and the device must still be playing
        // 10 s later.
        player.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(device.isPlaying());
        Activity again = PlayerTest.openRow(list, "Pomegranate Stew").get();
        Host.until(() -> again.findViewById(R.id.castIndicator).getVisibility() == View.VISIBLE);
        // assertSame proves the reopened player did not load new media onto the device.
        assertSame(cast, device.getMediaInfo());
        assertTrue(Screen.lines(again.getWindow().getDecorView()).contains(again.getString(R.string.casting)));

        // the phone takes the episode back where the device had got to (15 s + 1 s + 10 s)
        sessions.endCurrentSession(true);
        Host.until(() -> Host.mediaPlayer().getCurrentPosition() >= 26000);
        // The phone resumes the same stream, not another source.
        assertEquals(DataSource.toDataSource(stream), shadowOf(Host.mediaPlayer()).getDataSource());
    }
}
