/*
 * Event that wraps a JSON object of updated variables and hands back the same reference it was
 * given.
 */
package com.sybenor.android.sdk.event;

import org.json.JSONObject;

public class VarUpdateEvent {

    private static String TAG = JsonResultEvent.class.getSimpleName();
    JSONObject json;

    public VarUpdateEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
