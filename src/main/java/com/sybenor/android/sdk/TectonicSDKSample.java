package com.sybenor.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin wrapper around the {@link TectonicSDK} client exposing the "login" and "vote" commands.
 */
public class TectonicSDKSample extends TectonicSDK {

    private static transient String TAG = TectonicSDKSample.class.getSimpleName();

    /**
     * Create a new Tectonic API
     */
    public TectonicSDKSample(Context ctx) {
        // Holds the application context, not the caller's, so a shared instance never keeps an
        // Activity alive.
        super(ctx.getApplicationContext());
    }

    /**
     * Get the shared instance, creating it if needed.
     */
    public static TectonicSDKSample getInstance(Context context) {
        // Not synchronized; the first Context passed wins and later ones are ignored.
        if (instance == null) {
            instance = new TectonicSDKSample(context);
        }
        // The cast fails if the shared instance was first created as a different subclass.
        return (TectonicSDKSample) instance;
    }

    /**
     * Login to Tectonic register library
     */
    public void login(final Callback<JSONObject> fcn) {
        try {
            // Login takes no arguments, so an empty object is sent.
            exec("login", new JSONObject(), fcn);
        }
        catch (Exception e) {
            // Any failure from exec is reported through the callback instead of thrown.
            fcn.error(e);
        }
    }


    public void vote(String screenName, int count, final Callback<JSONObject> callback) {
        try {
            JSONObject args = new JSONObject();
            // The screen name is sent under the key "contestantId".
            args.put("contestantId", screenName);
            args.put("votes", count);
            exec("vote", args, callback);
        } catch (JSONException e) {
            callback.error(e);
        }
    }
}
