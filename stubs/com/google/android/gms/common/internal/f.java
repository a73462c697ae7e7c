package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' client settings (shrunk name f): carries nothing here.
 */
public class f {
}
