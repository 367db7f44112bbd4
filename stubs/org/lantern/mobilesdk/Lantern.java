// Stand-in for the Lantern mobile SDK (a VPN network, served by no registry here). It runs no
// proxy: enable and disable only switch its state, and traffic keeps going out directly.
package org.lantern.mobilesdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Lantern {

    private static boolean enabled;

    public static synchronized StartResult enable(Context context, int startTimeoutMillis, boolean proxyAll,
                                                  String trackingId, Map<String, String> trackingProperties) {
        enabled = true;
        Log.i("Lantern", "enabled (stand-in: no proxy, direct connection)");
        return new StartResult("direct");
    }

    public static synchronized void disable(Context context) {
        enabled = false;
        Log.i("Lantern", "disabled");
    }
}
