/*
 * Checks at start-up that the application's component EventBus holds a sticky NetworkEvent
 * reporting a connection, then that dropping the active network and broadcasting a connectivity
 * change replaces it with a disconnected event.
 */
package com.velretro.manoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velretro.manoto.event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1 and J2: the application builds its graph, and the network receiver posts the state only when it changes. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startsAndPostsNetworkState() {
        ManotoApplication app = (ManotoApplication) RuntimeEnvironment.getApplication();
        EventBus bus = app.getComponent().getEventBus();
        assertTrue(bus.getStickyEvent(NetworkEvent.class).isConnected());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadowed ConnectivityManager reports that there is
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // sticky event is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(bus.getStickyEvent(NetworkEvent.class).isConnected());
        // The disconnected event must equal one built from 0, so NetworkEvent compares by that
        // value.
        assertEquals(new NetworkEvent(0), bus.getStickyEvent(NetworkEvent.class));
    }
}
