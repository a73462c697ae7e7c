package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.u_2;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Process-wide store for one SharedPreferences file. The static lock guards the singleton and the
 * instance lock guards reads.
 */
public class a {
    private static final Lock a = new ReentrantLock();
    private static a b;
    private final SharedPreferences d;
    private final Lock c;

    a(Context ctx) {
        this.c = new ReentrantLock();
        this.d = ctx.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static a a(Context ctx) {
        u_2.a(ctx);
        a.lock();
        try {
            if (b == null) {
                // Keeping the application context means the singleton does not hold the caller's
                // Activity or Service.
                b = new a(ctx.getApplicationContext());
            }
            a signInAccountStore = b;
            return signInAccountStore;
        } finally {
            a.unlock();
        }
    }

    private String a(String keyStart, String keyEnd) {
        return keyStart + ":" + keyEnd;
    }

    public GoogleSignInAccount a() {
        String email = b("defaultGoogleSignInAccount");
        return a(email);
    }

    /**
     * The profile lives under "googleSignInAccount:" plus the email. Returns null for an empty
     * email, a missing entry or JSON that fails to parse.
     */
    GoogleSignInAccount a(String email) {
        GoogleSignInAccount googleSignInAccount = null;
        if (!TextUtils.isEmpty(email)) {
            String profString = b(a("googleSignInAccount", email));
            if (profString != null) {
                try {
                    googleSignInAccount = GoogleSignInAccount.a(profString);
                } catch (JSONException e) {
                }
            }
        }
        return googleSignInAccount;
    }

    protected String b(String key) {
        this.c.lock();
        try {
            String string = this.d.getString(key, null);
            return string;
        } finally {
            this.c.unlock();
        }
    }
}
