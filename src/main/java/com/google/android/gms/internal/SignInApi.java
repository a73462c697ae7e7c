package com.google.android.gms.internal;

/**
 * Marker type with no members; SignIn.SIGN_IN_API holds an instance.
 */
public interface SignInApi {
}
