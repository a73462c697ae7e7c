package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Play services signed-in account: read from its stored JSON.
 */
public class GoogleSignInAccount {
    private final String email;

    private GoogleSignInAccount(String email) {
        this.email = email;
    }

    public static GoogleSignInAccount fromJsonString(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json).optString("email", null));
    }
}
