package com.google.android.gms.a;

import com.google.android.gms.common.internal.u_2;

/**
 * Stand-in for Play services app indexing (shrunk name b): the API, and c, which starts (a) and
 * ends (b) an action; nothing is sent anywhere.
 */
public final class b {
    public static final com.google.android.gms.common.api.a<Object> a_4 =
            new com.google.android.gms.common.api.a<Object>("AppIndex.API", null,
                    new com.google.android.gms.common.api.a.d<Object>());

    public static final class c {
        public static void a(com.google.android.gms.common.api.c client, a action) {
            u_2.a(client);
            u_2.a(action);
        }

        public static void b(com.google.android.gms.common.api.c client, a action) {
            u_2.a(client);
            u_2.a(action);
        }
    }
}
