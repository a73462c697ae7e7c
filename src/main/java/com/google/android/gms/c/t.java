package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

/**
 * Static order matters here: g and h are built from c, d, a and b, so those must be assigned
 * first.
 */
public final class t {
    public static final com.google.android.gms.common.api.a.d<com.google.android.gms.signin.internal.h> a;
    public static final com.google.android.gms.common.api.a.d<com.google.android.gms.signin.internal.h> b;
    public static final com.google.android.gms.common.api.a.b<com.google.android.gms.signin.internal.h, w> c;
    static final com.google.android.gms.common.api.a.b<com.google.android.gms.signin.internal.h, a> d;
    public static final Scope e;
    public static final Scope f;
    public static final com.google.android.gms.common.api.a<w> g;
    public static final com.google.android.gms.common.api.a<a> h;
    public static final u_2 i;

    static {
        // Two separate keys keep the public and internal APIs as distinct clients.
        a = new com.google.android.gms.common.api.a.d<>();
        b = new com.google.android.gms.common.api.a.d<>();
        // Null options fall back to w.a, so callers of the public API may omit them.
        c = new com.google.android.gms.common.api.a.b<com.google.android.gms.signin.internal.h, w>() {
            @Override
            public com.google.android.gms.signin.internal.h a(Context context, Looper looper,
                    com.google.android.gms.common.internal.f clientSettings, w options,
                    com.google.android.gms.common.api.c.b connectedListener,
                    com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
                w signInOptions = options;
                if (signInOptions == null) {
                    signInOptions = w.a;
                }
                return new com.google.android.gms.signin.internal.h(context, looper, true, clientSettings, signInOptions, connectedListener, connectionFailedListener);
            }
        };
        // Unlike c, this dereferences options directly, so they must not be null. The third
        // constructor argument is false here and true in c.
        d = new com.google.android.gms.common.api.a.b<com.google.android.gms.signin.internal.h, a>() {
            @Override
            public com.google.android.gms.signin.internal.h a(Context context, Looper looper,
                    com.google.android.gms.common.internal.f clientSettings, a options,
                    com.google.android.gms.common.api.c.b connectedListener,
                    com.google.android.gms.common.api.c.c_2 connectionFailedListener) {
                return new com.google.android.gms.signin.internal.h(context, looper, false, clientSettings, options.a(), connectedListener, connectionFailedListener);
            }
        };
        e = new Scope("profile");
        f = new Scope("email");
        g = new com.google.android.gms.common.api.a<>("SignIn.API", t.c, t.a);
        h = new com.google.android.gms.common.api.a<>("SignIn.INTERNAL_API", t.d, t.b);
        i = new com.google.android.gms.signin.internal.g();
    }

    public static class a implements com.google.android.gms.common.api.a.a_2.a_3 {
        private Bundle a;

        public Bundle a() {
            return a;
        }
    }
}
