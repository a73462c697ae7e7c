/*
 * NamedThreadFactory makes threads through the platform's default thread factory and names them
 * name[0], name[1] and so on, in creation order. Each task runs inside a PriorityRunnable carrying
 * the priority given at construction.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * This counter is shared by every newThread call, and getAndIncrement keeps the numbers
     * distinct across threads.
     */
    private final AtomicInteger threadCount;
    private final ThreadFactory defaultFactory;
    private final String name;
    private final int priority;

    public NamedThreadFactory(String name) {
        // This is the same as passing priority 0.
        this(name, 0);
    }

    public NamedThreadFactory(String name, int priority) {
        this.threadCount = new AtomicInteger();
        this.defaultFactory = Executors.defaultThreadFactory();
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The runnable reaches the default factory only after being wrapped in a PriorityRunnable
        // with the configured priority.
        Thread thread = this.defaultFactory.newThread(new PriorityRunnable(r, this.priority));
        // For example, the third thread from a factory named "io" is named "io[2]".
        thread.setName(this.name + "[" + this.threadCount.getAndIncrement() + "]");
        return thread;
    }
}
