/*
 * Storage reads a saved sign-in account from the "com.google.android.gms.signin" preferences
 * through one lazily made, process-wide instance. Finding the default account takes two reads: the
 * email stored under "defaultGoogleSignInAccount", then the account JSON stored under
 * "googleSignInAccount:" followed by that email. Each read holds the instance's lock.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class Storage {
    private static final Lock instanceLock = new ReentrantLock();
    private static Storage instance;
    private final SharedPreferences preferences;
    private final Lock lock;

    Storage(Context ctx) {
        this.lock = new ReentrantLock();
        this.preferences = ctx.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Once the instance exists, ctx is only null-checked. The application context keeps the
     * singleton from holding an activity.
     */
    public static Storage getInstance(Context ctx) {
        Preconditions.checkNotNull(ctx);
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new Storage(ctx.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * For example, key("googleSignInAccount", "abc") gives "googleSignInAccount:abc".
     */
    private String key(String keyStart, String keyEnd) {
        return keyStart + ":" + keyEnd;
    }

    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        String email = get("defaultGoogleSignInAccount");
        return getGoogleSignInAccount(email);
    }

    /**
     * This gives null for a null or empty email, for no stored profile, or for JSON that fails to
     * parse, since the parse error is dropped.
     */
    GoogleSignInAccount getGoogleSignInAccount(String email) {
        GoogleSignInAccount googleSignInAccount = null;
        if (!TextUtils.isEmpty(email)) {
            String profString = get(key("googleSignInAccount", email));
            if (profString != null) {
                try {
                    googleSignInAccount = GoogleSignInAccount.fromJsonString(profString);
                } catch (JSONException e) {
                }
            }
        }
        return googleSignInAccount;
    }

    /**
     * A missing key gives null.
     */
    protected String get(String key) {
        this.lock.lock();
        try {
            return this.preferences.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }
}
