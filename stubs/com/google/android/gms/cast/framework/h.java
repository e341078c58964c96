package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Google Cast framework's session (no cast device is rebuilt here).
 */
public class h {
}
