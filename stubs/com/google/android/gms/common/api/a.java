package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.f;

/**
 * Stand-in for Play services' API descriptor (shrunk name a): a name, the builder of its client
 * and the client's key.
 */
public final class a<O> {
    private final String name;
    private final b<?, O> builder;
    private final d<?> key;

    public <C> a(String name, b<C, O> builder, d<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** The key of a client type. */
    public static final class d<C> {
    }

    /** Builds the client of an API from its options. */
    public abstract static class b<C, O> {
        public abstract C a(Context context, Looper looper, f clientSettings, O options,
                c.b connectedListener, c.c_2 connectionFailedListener);
    }

    /** API options. */
    public interface a_2 {
        /** Options that may be left out. */
        interface a_3 {
        }
    }
}
