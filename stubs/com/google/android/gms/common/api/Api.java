package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Play services' API descriptor: a name, the builder of its client and the client's
 * key.
 */
public final class Api<O> {
    private final String name;
    private final AbstractClientBuilder<?, O> builder;
    private final ClientKey<?> key;

    public <C> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** The key of a client type. */
    public static final class ClientKey<C> {
    }

    /** Builds the client of an API from its options. */
    public abstract static class AbstractClientBuilder<C, O> {
        public abstract C buildClient(Context context, Looper looper, ClientSettings clientSettings,
                O options, GoogleApiClient.ConnectionCallbacks connectedListener,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    /** API options. */
    public interface ApiOptions {
        /** Options that may be left out. */
        interface Optional {
        }
    }
}
