package com.google.android.gms.a;

import android.os.Bundle;

import com.google.android.gms.common.internal.u_2;

/**
 * Stand-in for a Play services app-indexing action (shrunk name a): a Bundle built by a_2.
 */
public final class a {
    final Bundle a;

    a(Bundle bundle) {
        this.a = bundle;
    }

    public static final class a_2 {
        private final Bundle a = new Bundle();

        public a_2(String type) {
            a.putString("type", u_2.a(type));
        }

        public a_2 a(d object) {
            a.putParcelable("object", u_2.a(object).a());
            return this;
        }

        public a_2 b(String status) {
            a.putString("actionStatus", status);
            return this;
        }

        public a a() {
            return new a(a);
        }
    }
}
