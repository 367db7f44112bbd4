// Stand-in for the Google Cast framework's CastSession: a connection to a cast device, made by
// SessionManager.startSession.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {

    private final String sessionId;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private boolean connected = true;

    CastSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Null once the session has ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    void end() {
        remoteMediaClient.stop();
        connected = false;
    }

    @Override
    public String toString() {
        return "CastSession(" + sessionId + (connected ? ", connected)" : ", ended)");
    }
}
