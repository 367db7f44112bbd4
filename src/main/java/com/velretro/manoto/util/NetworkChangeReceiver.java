/*
 * Publishes the device's connectivity as a sticky NetworkEvent on the EventBus: 2 for Wi-Fi, 1 for
 * any other network that is connected or connecting, and 0 when offline. The constructor posts the
 * current state at once, then registers for connectivity broadcasts. Each broadcast re-reads the
 * state the same way, and an event equal to the last sticky one is not posted again.
 */
package com.velretro.manoto.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velretro.manoto.ManotoApplication;
import com.velretro.manoto.event.NetworkEvent;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the current network state on the event bus whenever connectivity changes.
 */
public class NetworkChangeReceiver
        extends BroadcastReceiver {

    EventBus eventBus;

    public NetworkChangeReceiver(Context ctx) {
        // Injection must come first, because updateNetworkState posts through eventBus.
        ManotoApplication.from(ctx).getComponent().inject(NetworkChangeReceiver.this);
        updateNetworkState(ctx);
        ctx.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void updateNetworkState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting is counted as online.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // wifi
                postNetworkEvent(new NetworkEvent(2));
            } else {
                // other network
                postNetworkEvent(new NetworkEvent(1));
            }
        } else {
            // offline
            postNetworkEvent(new NetworkEvent(0));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(context);
    }

    private void postNetworkEvent(NetworkEvent event) {
        NetworkEvent networkEventStick = eventBus.getStickyEvent(NetworkEvent.class);
        if (!event.equals(networkEventStick)) {
            Timber.d("Posting new event:%s last:%s", event, networkEventStick);
            // Posted as a sticky event, which the check above reads back on the next broadcast.
            eventBus.postSticky(event);
        } else {
            Timber.d("Skipping post of same event as last time: %s", networkEventStick);
        }
    }
}
