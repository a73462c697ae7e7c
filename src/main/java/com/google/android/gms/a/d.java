package com.google.android.gms.a;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.u_2;

/**
 * Read-only wrapper around a Bundle built by the nested builder.
 */
public class d {
    final Bundle a;

    public Bundle a() {
        return this.a;
    }

    d(Bundle b) {
        this.a = b;
    }

    public static class a {
        final Bundle a;

        public d b() {
            return new d(a);
        }

        public a c(String name) {
            u_2.a((Object) name);
            b("name", name);
            return this;
        }

        public a b(Uri uri) {
            u_2.a(uri);
            b("url", uri.toString());
            return this;
        }

        /**
         * A nested d is stored as its underlying Bundle, and a null value leaves the key absent.
         */
        public a b(String key, d value) {
            u_2.a((Object) key);
            if (value != null) {
                a.putParcelable(key, value.a);
            }
            return this;
        }

        /**
         * Null values are skipped, so the key stays unset rather than mapped to null.
         */
        public a b(String key, String val) {
            u_2.a((Object) key);
            if (val != null) {
                a.putString(key, val);
            }
            return this;
        }

        public a() {
            this.a = new Bundle();
        }
    }
}
