package com.google.android.gms.internal;

/**
 * Stand-in for the Play services sign-in options; DEFAULT is the default.
 */
public final class SignInOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();
}
