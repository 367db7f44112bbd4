package com.velretro.manoto.util;

import android.content.Context;

import timber.log.Timber;

/**
 * Setup the Lantern library needs once per process before its first use.
 */
public class LanternSupport {

    private static boolean initialised;

    /**
     * Synchronized so that concurrent first calls set up only once; later calls return at once,
     * whatever context they pass.
     */
    public static synchronized void init(Context context) {
        if (initialised) {
            return;
        }
        // The Lantern library takes its context on every call, so nothing else is set up here.
        initialised = true;
        Timber.d("Lantern support ready for %s", context.getPackageName());
    }
}
