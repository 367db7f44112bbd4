/*
 * Event that carries a single log message string.
 */
package com.sybenor.android.sdk.event;

public class LogEvent {

    String msg;

    public LogEvent( String msg ) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }
}
