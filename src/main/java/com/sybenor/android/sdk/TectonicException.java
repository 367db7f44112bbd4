/*
 * Exception carrying an integer error code alongside its message. Its factories wrap any throwable
 * or build one from a JSON error payload, and a check sorts the codes into SDK-side failures and
 * others.
 */
package com.sybenor.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TectonicException extends Exception {


    public static final int ERROR_UNKNOWN = -1;
    public static final int CONFIG_DOWNLOAD_FAILED = -1000;
    public static final int JAVASCRIPT_DOWNLOAD_FAILED = -1001;
    public static final int NOT_CONNECTED = -1002;
    public static final int APPLICATION_OUT_OF_DATE = -1003;
    public static final int SYSTEM_ERROR = -1004;
    public static final int GEO_BLOCKED = -1005;
    public static final int IMPLEMENTATION_ERROR = -1006;
    public static final int JS_RUNTIME_ERROR = -1007;
    

    private static String TAG = "TectonicException";

    private int errorCode;

    /**
     * A TectonicException is returned as is, keeping its code and avoiding a double wrap. Any
     * other throwable becomes the cause of a new one with ERROR_UNKNOWN and the same message; t
     * must not be null.
     */
    public static TectonicException create(Throwable t) {
        if (t instanceof TectonicException) {
            return (TectonicException) t;
        }
        else {
           return new TectonicException(t.getMessage(), t, ERROR_UNKNOWN);
        }
    }

    /**
     * Requires a details object holding an int code, otherwise throws JSONException. The message
     * is the details' one, else the top-level one; without either the text is "Error: " plus the
     * code, e.g. "Error: -1005".
     */
    public static TectonicException create(JSONObject o) throws JSONException {

        JSONObject details = o.getJSONObject("details");

        int code = details.getInt("code");
        String msg = "Error: "+code;
        if (details.has("message")) {
            msg = details.getString("message");
        } else if (o.has("message")) {
            msg = o.getString("message");
        }

        return new TectonicException(msg, code);
    }

    public TectonicException(String detailMessage,int errorCode) {
        this(detailMessage, null, errorCode);
    }

    public TectonicException(String detailMessage, Throwable throwable, int errorCode) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Concatenating with an empty string turns a null message into the text null. Any known
        // code is appended, e.g. message Blocked with GEO_BLOCKED reads Blocked (-1005), while
        // ERROR_UNKNOWN adds nothing.
        String ret = ""+super.getMessage();
        if (getErrorCode() != ERROR_UNKNOWN) {
            ret += " ("+getErrorCode()+")";
        }
        return ret;
    }

    public boolean isSdkError() {
        // Download, connection, script runtime and unknown errors count as SDK errors; out-of-date
        // app, system, geo-block, implementation and any unlisted codes do not.
        switch (errorCode) {
            case CONFIG_DOWNLOAD_FAILED:
            case JAVASCRIPT_DOWNLOAD_FAILED:
            case NOT_CONNECTED:
            case JS_RUNTIME_ERROR:
            case ERROR_UNKNOWN:
                return true;
            default:
                return false;
        }
    }
}
