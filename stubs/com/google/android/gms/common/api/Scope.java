package com.google.android.gms.common.api;

import com.google.android.gms.common.internal.u_2;

/**
 * Stand-in for a Play services OAuth scope: its name.
 */
public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = u_2.a(name, "scope must not be null");
    }
}
