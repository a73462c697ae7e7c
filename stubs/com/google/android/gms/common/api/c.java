package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.internal.u_2;

/**
 * Stand-in for the Play services client (shrunk name c): no service is reached; it only keeps
 * whether it is connected.
 */
public class c {
    private boolean connected;

    /** Connects. */
    public void c() {
        connected = true;
    }

    /** Disconnects. */
    public void d() {
        connected = false;
    }

    /** Called once connected. */
    public interface b {
    }

    /** Called when the connection fails. */
    public interface c_2 {
    }

    /** Builds a client for the APIs added. */
    public static final class a {
        public a(Context context) {
            u_2.a(context);
        }

        public a a(com.google.android.gms.common.api.a<?> api) {
            u_2.a(api);
            return this;
        }

        public c b() {
            return new c();
        }
    }
}
