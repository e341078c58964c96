package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Google Cast framework's session listener: a(h) starting, a(h, String) started,
 * a(h, boolean) resumed, b(h, int) ended, b(h, String) resuming, d(h, int) suspended.
 */
public interface j {
    void a(h session);

    void a(h session, String sessionId);

    void a(h session, boolean wasSuspended);

    void b(h session, int error);

    void b(h session, String sessionId);

    void d(h session, int error);
}
