package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' client settings: carries nothing here.
 */
public class ClientSettings {
}
