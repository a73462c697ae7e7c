package com.google.android.gms.c;

import android.os.Process;

/**
 * Stand-in for a Play services helper (shrunk name p): runs its task at the given thread priority.
 */
class p implements Runnable {
    private final Runnable a;
    private final int b;

    p(Runnable task, int priority) {
        this.a = task;
        this.b = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(b);
        a.run();
    }
}
