package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Stand-in for Play services app indexing: the API, and AppIndexApi, which starts and ends an
 * action; nothing is sent anywhere.
 */
public final class AppIndex {
    public static final Api<Object> API =
            new Api<Object>("AppIndex.API", null, new Api.ClientKey<Object>());

    public static final class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) {
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(action);
        }

        public static void end(GoogleApiClient client, Action action) {
            Preconditions.checkNotNull(client);
            Preconditions.checkNotNull(action);
        }
    }
}
