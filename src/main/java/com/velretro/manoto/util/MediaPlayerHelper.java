package com.velretro.manoto.util;

import com.velretro.manoto.data.local.AppPreferences;

/**
 * Player-side helper injected into the episode player fragment, holding the preferences where
 * play progress is kept.
 */
public class MediaPlayerHelper {

    private final AppPreferences appPreferences;

    /**
     * Dagger builds one of these through MediaPlayerHelper_Factory for each injection.
     */
    public MediaPlayerHelper(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }
}
