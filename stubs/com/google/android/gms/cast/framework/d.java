package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Google Cast framework's cast session, on the stand-in cast device.
 */
public class d extends h {
}
