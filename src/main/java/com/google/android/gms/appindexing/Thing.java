/*
 * Thing wraps one Bundle of string entries and nested Things, filled through its Builder. The
 * Builder null-checks each key, skips null values, and build() hands its own Bundle to the new
 * Thing, so nothing is copied between them.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class Thing {
    /**
     * This is the Builder's Bundle, and getBundle returns it directly.
     */
    final Bundle bundle;

    public Bundle getBundle() {
        return this.bundle;
    }

    Thing(Bundle b) {
        this.bundle = b;
    }

    public static class Builder {
        /**
         * Every Thing this Builder builds holds this same Bundle, so a put after build() also
         * changes the Things already built.
         */
        final Bundle bundle;

        public Thing build() {
            return new Thing(bundle);
        }

        public Builder setName(String name) {
            Preconditions.checkNotNull(name);
            // The name was checked as non-null, so put always stores it, replacing any earlier
            // "name".
            put("name", name);
            return this;
        }

        public Builder setUrl(Uri uri) {
            Preconditions.checkNotNull(uri);
            // The Uri is kept in its string form.
            put("url", uri.toString());
            return this;
        }

        /**
         * A nested Thing is stored as its underlying Bundle, and a null value leaves the key absent.
         */
        public Builder put(String key, Thing value) {
            Preconditions.checkNotNull(key);
            if (value != null) {
                bundle.putParcelable(key, value.bundle);
            }
            return this;
        }

        /**
         * A null value is skipped, so an earlier value under the key stays; a null key throws
         * NullPointerException.
         */
        public Builder put(String key, String val) {
            Preconditions.checkNotNull(key);
            if (val != null) {
                bundle.putString(key, val);
            }
            return this;
        }

        public Builder() {
            this.bundle = new Bundle();
        }
    }
}
