package com.google.android.gms.signin.internal;

/**
 * Stand-in for a Play services sign-in internal (shrunk name g): the marker that t.i holds.
 */
public class g implements com.google.android.gms.c.u_2 {
}
