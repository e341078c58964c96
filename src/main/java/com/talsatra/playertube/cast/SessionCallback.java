/*
 * Implements all six callbacks of j with empty bodies, so a subclass overrides only the events it
 * handles and inherits no-ops for the rest.
 */
package com.talsatra.playertube.cast;

import com.google.android.gms.cast.framework.h;
import com.google.android.gms.cast.framework.j;

/**
 * Cast session listener with empty bodies; subclasses override the events they need.
 */
public class SessionCallback implements j {
    @Override
    public void a(h session) {
    }

    @Override
    public void a(h session, String sessionId) {
    }

    @Override
    public void a(h session, boolean wasSuspended) {
    }

    @Override
    public void b(h session, int error) {
    }

    @Override
    public void b(h session, String sessionId) {
    }

    @Override
    public void d(h session, int error) {
    }
}
