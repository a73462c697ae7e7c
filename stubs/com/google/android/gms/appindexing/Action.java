package com.google.android.gms.appindexing;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for a Play services app-indexing Action: a Bundle built by its Builder.
 */
public final class Action {
    final Bundle bundle;

    Action(Bundle bundle) {
        this.bundle = bundle;
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String type) {
            bundle.putString("type", Preconditions.checkNotNull(type));
        }

        public Builder setObject(Thing object) {
            bundle.putParcelable("object", Preconditions.checkNotNull(object).getBundle());
            return this;
        }

        public Builder setActionStatus(String status) {
            bundle.putString("actionStatus", status);
            return this;
        }

        public Action build() {
            return new Action(bundle);
        }
    }
}
