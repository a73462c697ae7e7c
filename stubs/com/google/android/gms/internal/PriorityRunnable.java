package com.google.android.gms.internal;

import android.os.Process;

/**
 * Stand-in for a Play services helper: runs its task at the given thread priority.
 */
class PriorityRunnable implements Runnable {
    private final Runnable task;
    private final int priority;

    PriorityRunnable(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        task.run();
    }
}
