package android.support.v4.view;

import android.view.MotionEvent;

/**
 * Stand-in for the support library's MotionEvent helper (shrunk name s).
 */
public final class s {
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
