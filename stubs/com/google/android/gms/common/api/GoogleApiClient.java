package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for the Play services GoogleApiClient: no service is reached; it only keeps whether it
 * is connected.
 */
public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    /** Called once connected. */
    public interface ConnectionCallbacks {
    }

    /** Called when the connection fails. */
    public interface OnConnectionFailedListener {
    }

    /** Builds a client for the APIs added. */
    public static final class Builder {
        public Builder(Context context) {
            Preconditions.checkNotNull(context);
        }

        public Builder addApi(Api<?> api) {
            Preconditions.checkNotNull(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
