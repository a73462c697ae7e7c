package com.sthh.utils;

import android.app.Activity;

/**
 * Plain stand-in for an outside SDK that the app notifies of its activity's life cycle.
 */
public final class STApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
