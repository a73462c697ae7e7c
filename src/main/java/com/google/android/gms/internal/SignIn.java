/*
 * SignIn builds the sign-in API descriptors once, in its static initializer. The public API pairs
 * a builder taking SignInOptions with its key. The internal API pairs a builder taking
 * InternalOptions, of which only the Bundle reaches the client. Both builders produce
 * SignInClientImpl, and SIGN_IN_API is one shared SignInApi instance.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInApiImpl;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Static order matters here: API and INTERNAL_API are built from CLIENT_BUILDER,
 * INTERNAL_CLIENT_BUILDER, CLIENT_KEY and INTERNAL_CLIENT_KEY, so those must be assigned first.
 */
public final class SignIn {
    /**
     * There are two separate key objects, so the public and internal APIs have distinct client
     * keys even though both build SignInClientImpl.
     */
    public static final Api.ClientKey<SignInClientImpl> CLIENT_KEY;
    public static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY;
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER;
    static final Api.AbstractClientBuilder<SignInClientImpl, InternalOptions> INTERNAL_CLIENT_BUILDER;
    public static final Scope SCOPE_PROFILE;
    public static final Scope SCOPE_EMAIL;
    /**
     * The type parameter ties this API to SignInOptions, matching CLIENT_BUILDER's options type.
     */
    public static final Api<SignInOptions> API;
    public static final Api<InternalOptions> INTERNAL_API;
    public static final SignInApi SIGN_IN_API;

    static {
        CLIENT_KEY = new Api.ClientKey<>();
        INTERNAL_CLIENT_KEY = new Api.ClientKey<>();
        // Null options fall back to SignInOptions.DEFAULT, so callers of the public API may omit
        // them.
        CLIENT_BUILDER = new Api.AbstractClientBuilder<SignInClientImpl, SignInOptions>() {
            @Override
            public SignInClientImpl buildClient(Context context, Looper looper,
                    ClientSettings clientSettings, SignInOptions options,
                    GoogleApiClient.ConnectionCallbacks connectedListener,
                    GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                SignInOptions signInOptions = options;
                if (signInOptions == null) {
                    signInOptions = SignInOptions.DEFAULT;
                }
                return new SignInClientImpl(context, looper, true, clientSettings, signInOptions, connectedListener, connectionFailedListener);
            }
        };
        // Unlike CLIENT_BUILDER, this dereferences options directly, so they must not be null. The
        // third constructor argument is false here and true in CLIENT_BUILDER.
        INTERNAL_CLIENT_BUILDER = new Api.AbstractClientBuilder<SignInClientImpl, InternalOptions>() {
            @Override
            public SignInClientImpl buildClient(Context context, Looper looper,
                    ClientSettings clientSettings, InternalOptions options,
                    GoogleApiClient.ConnectionCallbacks connectedListener,
                    GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                return new SignInClientImpl(context, looper, false, clientSettings, options.getBundle(), connectedListener, connectionFailedListener);
            }
        };
        SCOPE_PROFILE = new Scope("profile");
        SCOPE_EMAIL = new Scope("email");
        // The generic constructor makes the builder's client type match the key's,
        // SignInClientImpl for both.
        API = new Api<>("SignIn.API", SignIn.CLIENT_BUILDER, SignIn.CLIENT_KEY);
        INTERNAL_API = new Api<>("SignIn.INTERNAL_API", SignIn.INTERNAL_CLIENT_BUILDER, SignIn.INTERNAL_CLIENT_KEY);
        // This single instance is created with the class and shared by every caller.
        SIGN_IN_API = new SignInApiImpl();
    }

    /**
     * Only getBundle is read from these options, by INTERNAL_CLIENT_BUILDER.
     */
    public static class InternalOptions implements Api.ApiOptions.Optional {
        private Bundle bundle;

        public Bundle getBundle() {
            return bundle;
        }
    }
}
