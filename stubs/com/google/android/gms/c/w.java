package com.google.android.gms.c;

/**
 * Stand-in for the Play services sign-in options (shrunk name w); a is the default.
 */
public final class w {
    public static final w a = new w();
}
