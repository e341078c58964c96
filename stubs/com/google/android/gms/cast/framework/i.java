package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Google Cast framework's cast context: one shared instance holding the session
 * on the stand-in cast device, b() the current one, a(j) and b(j) add and remove listeners.
 */
public class i {
    private static i instance;

    private final List<j> listeners = new ArrayList<>();
    private d session;

    /**
     * The context is ignored; there is always one shared instance, created on first call.
     */
    public static synchronized i a(Context context) {
        if (instance == null) instance = new i();
        return instance;
    }

    public d b() {
        return session;
    }

    public void a(j listener) {
        listeners.add(listener);
    }

    public void b(j listener) {
        listeners.remove(listener);
    }

    /** Starts a session when none is active and ends the active one otherwise. */
    void toggleSession() {
        if (session == null) {
            d starting = new d();
            for (j listener : new ArrayList<>(listeners)) listener.a(starting);
            session = starting;
            String sessionId = UUID.randomUUID().toString();
            // The session id is a random UUID made here rather than one from a receiver device.
            for (j listener : new ArrayList<>(listeners)) listener.a(starting, sessionId);
        } else {
            d ended = session;
            session = null;
            // The ended callback always reports 0.
            for (j listener : new ArrayList<>(listeners)) listener.b(ended, 0);
        }
    }
}
