package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.c.w;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.f;
import com.google.android.gms.common.internal.u_2;

/**
 * Stand-in for the Play services sign-in client (shrunk name h): it keeps its options and reaches
 * no service.
 */
public class h {
    private final Context context;
    private final boolean publicApi;
    private final Object options;

    public h(Context context, Looper looper, boolean publicApi, f clientSettings, w options,
            c.b connectedListener, c.c_2 connectionFailedListener) {
        this(context, publicApi, u_2.a(options, "options must not be null"));
    }

    public h(Context context, Looper looper, boolean publicApi, f clientSettings, Bundle options,
            c.b connectedListener, c.c_2 connectionFailedListener) {
        this(context, publicApi, (Object) options);
    }

    private h(Context context, boolean publicApi, Object options) {
        this.context = context;
        this.publicApi = publicApi;
        this.options = options;
    }
}
