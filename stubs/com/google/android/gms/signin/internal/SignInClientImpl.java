package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.SignInOptions;

/**
 * Stand-in for the Play services sign-in client: it keeps its options and reaches no service.
 */
public class SignInClientImpl {
    private final Context context;
    private final boolean publicApi;
    private final Object options;

    public SignInClientImpl(Context context, Looper looper, boolean publicApi,
            ClientSettings clientSettings, SignInOptions options,
            GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this(context, publicApi, Preconditions.checkNotNull(options, "options must not be null"));
    }

    public SignInClientImpl(Context context, Looper looper, boolean publicApi,
            ClientSettings clientSettings, Bundle options,
            GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this(context, publicApi, (Object) options);
    }

    private SignInClientImpl(Context context, boolean publicApi, Object options) {
        this.context = context;
        this.publicApi = publicApi;
        this.options = options;
    }
}
