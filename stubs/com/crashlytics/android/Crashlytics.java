// Stand-in for Crashlytics (a crash reporting service, served by no registry here): writes the log
// lines and exceptions it is given to the Android log. Logging an exception before Fabric was
// started with this kit throws IllegalStateException.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        if (Fabric.getKit(Crashlytics.class) == null) {
            throw new IllegalStateException("Crashlytics must be started with Fabric.with() first");
        }
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
