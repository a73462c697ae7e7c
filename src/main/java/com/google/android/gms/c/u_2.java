package com.google.android.gms.c;

/**
 * Marker type with no members; t.i holds an instance.
 */
public interface u_2 {
}
