// Stand-in for the Google Cast framework's SessionManager. No cast device is found on its own: a
// session exists only once a run or a test calls startSession, and ends with endCurrentSession.
package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {

    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager() {
    }

    /**
     * sessionClass is ignored here; the real manager sends events only for sessions of that class.
     */
    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    /** Null while no session has been started. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Connects to the stand-in cast device. */
    public void startSession(Intent intent) {
        CastSession session = new CastSession(UUID.randomUUID().toString());
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        currentSession = session;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, session.toString());
        }
    }

    /** The stand-in receiver stops its media whether or not stopCasting is asked for. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        session.end();
        currentSession = null;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
