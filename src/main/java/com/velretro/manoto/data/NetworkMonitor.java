package com.velretro.manoto.data;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a network connection right now; the HTTP cache uses it to choose
 * between fresh and offline responses.
 */
public class NetworkMonitor {

    private final Application application;

    public NetworkMonitor(Application application) {
        this.application = application;
    }

    public boolean checkConnection() {
        // The service is looked up on every call, so the answer reflects the network at that
        // moment. No service or no active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
