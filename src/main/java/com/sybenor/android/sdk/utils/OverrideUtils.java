/*
 * Builds an implicit Intent for the override action that carries a JSON object as a string extra
 * under ARG_JSON. Also checks whether the settings package is installed.
 */
package com.sybenor.android.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class OverrideUtils {

    public static final String ARG_JSON = "json";

    private static String TAG = "OverrideUtils";
    private static final String OVERRIDE_ACTION = "com.sybenor.android.sdk.OVERRIDE";
    private static final String SETTINGS_APP_PKG = "com.sybenor.android.settings";

    public static Intent createIntent(Context ctx, JSONObject jsonObject){
        // No component or package is set, so delivery depends on whichever receiver or activity
        // declares OVERRIDE_ACTION.
        Intent i = new Intent();
        i.setAction(OVERRIDE_ACTION);
        i.putExtra(ARG_JSON, jsonObject.toString());
        return i;
    }

    public static boolean isSettingsAppInstalled(Context ctx){
        PackageManager pm = ctx.getPackageManager();
        try {
            // Installed is decided only by whether the lookup throws NameNotFoundException; the
            // returned package info is discarded.
            pm.getPackageInfo(SETTINGS_APP_PKG, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}
