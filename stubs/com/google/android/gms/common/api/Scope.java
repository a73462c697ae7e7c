package com.google.android.gms.common.api;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for a Play services OAuth scope: its name.
 */
public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = Preconditions.checkNotNull(name, "scope must not be null");
    }
}
