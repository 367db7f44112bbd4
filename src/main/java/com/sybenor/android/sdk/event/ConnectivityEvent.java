/*
 * Immutable value that records whether the device has a network connection and what kind of
 * connection it is, and prints both for logging.
 */
package com.sybenor.android.sdk.event;

public class ConnectivityEvent {

    private static String TAG = ConnectivityEvent.class.getSimpleName();
    boolean connected;
    String connectionType;

    public ConnectivityEvent(boolean connected, String connectionType) {
        this.connected = connected;
        this.connectionType = connectionType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        // connectionType is wrapped in single quotes, so a null type prints as 'null' inside them.
        return "ConnectivityEvent{" +
                "connected=" + connected +
                ", connectionType='" + connectionType + '\'' +
                '}';
    }


}
