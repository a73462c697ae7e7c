package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' precondition helper (shrunk name u_2): null checks.
 */
public final class u_2 {
    public static <T> T a(T reference) {
        return a(reference, "null reference");
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
