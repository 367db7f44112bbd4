/*
 * Registers itself for connectivity broadcasts in its constructor and stays registered until
 * disconnect is called. Each broadcast is turned into an event whose state is read fresh from the
 * system service, not from the intent.
 */
package com.sybenor.android.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybenor.android.sdk.TectonicSDK;
import com.sybenor.android.sdk.event.ConnectivityEvent;

/**
 * Posts a ConnectivityEvent on the SDK's event bus each time the device's connectivity changes,
 * from creation until disconnect.
 */
public class ConnectivityMonitor extends BroadcastReceiver {

    public ConnectivityMonitor(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void disconnect(Context context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so call
        // this once per monitor.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager and no active network both count as disconnected, and the type name is
        // then null.
        boolean connected = info != null && info.isConnected();
        TectonicSDK.eventBus.post(new ConnectivityEvent(connected, info == null ? null : info.getTypeName()));
    }
}
