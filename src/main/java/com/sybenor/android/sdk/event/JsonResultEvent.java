/*
 * Outcome of one SDK method call, tagged with its method ID: either the JSON reply or a
 * TectonicException built from the failure; callers check isError before they read the other
 * field.
 */
package com.sybenor.android.sdk.event;

import com.sybenor.android.sdk.TectonicException;

import org.json.JSONObject;

public class JsonResultEvent {

    private static String TAG = JsonResultEvent.class.getSimpleName();
    private String methodID;
    private JSONObject json;
    private TectonicException error;

    /**
     * Constructor for error.
     */
    public JsonResultEvent(String method, Throwable t) {
        methodID = method;
        // Any throwable is passed through TectonicException.create, so getError always returns
        // that type, and json stays null.
        error = TectonicException.create(t);
    }

    /**
     * Constructor for success.
     */
    public JsonResultEvent(String methodID, JSONObject json) {
        this.methodID = methodID;
        this.json = json;
    }

    public TectonicException getError() {
        return error;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getMethodID() {
        return methodID;
    }

    /**
     * Only the error field decides this, so a success event built with a null json still counts as
     * a success.
     */
    public boolean isError() {
        return error != null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("JsonResultEvent{");
        sb.append("methodID='").append(methodID).append('\'');
        if ( json != null ) {
            sb.append(", json=").append(json);
        }
        if ( error != null ) {
            sb.append(", error=").append(error);
        }
        sb.append('}');
        return sb.toString();
    }
}
