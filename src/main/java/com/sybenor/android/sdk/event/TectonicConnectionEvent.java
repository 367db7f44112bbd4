package com.sybenor.android.sdk.event;

import com.sybenor.android.sdk.TectonicException;

import org.json.JSONObject;

/**
 * Represents a connection event.
 */
public class TectonicConnectionEvent {

    /**
     * Only one of error and vars is set at construction; setVars can add vars later.
     */
    private TectonicException error;
    private JSONObject vars;

    /**
     * Create a new connection error event
     */
    public TectonicConnectionEvent(TectonicException error) {
        this.error = error;
    }

    /**
     * Connected with variables
     */
    public TectonicConnectionEvent(JSONObject vars) {
        this.vars = vars;
    }

    /**
     * Get error if connection failed
     */
    public TectonicException getError() {
        return error;
    }

    /**
     * Get error message if present.
     */
    public String getErrorMessage() {
        return error == null ? null : error.getMessage();
    }

    public JSONObject getVars() {
        return vars;
    }

    /**
     * Successfully connected
     */
    public boolean isConnected() {
        // True whenever no error was given, including when vars is null.
        return error == null;
    }

    public void setVars(JSONObject vars) {
        this.vars = vars;
    }

    @Override
    public String toString() {
        return "TectonicConnectionEvent{" +
                "isConnected=" + isConnected() +
                ", vars=" + vars +
                ", error='" + error + '\'' +
                '}';
    }
}
