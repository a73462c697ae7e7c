package com.google.android.gms.signin.internal;

import com.google.android.gms.internal.SignInApi;

/**
 * Stand-in for a Play services sign-in internal: the SignInApi that SignIn.SIGN_IN_API holds.
 */
public class SignInApiImpl implements SignInApi {
}
