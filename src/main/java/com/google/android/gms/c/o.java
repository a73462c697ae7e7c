package com.google.android.gms.c;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "name[0]", "name[1]" and so on, with one counter per factory instance.
 */
public class o implements ThreadFactory {
    private final AtomicInteger c;
    private final ThreadFactory d;
    private final String a;
    private final int b;

    public o(String name) {
        this(name, 0);
    }

    public o(String name, int priority) {
        this.c = new AtomicInteger();
        this.d = Executors.defaultThreadFactory();
        this.a = (String) com.google.android.gms.common.internal.u_2.a((Object) name, "Name must not be null");
        this.b = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The runnable reaches the default factory only after being passed to p with the
        // configured priority.
        Thread thread = this.d.newThread(new p(r, this.b));
        thread.setName(this.a + "[" + this.c.getAndIncrement() + "]");
        return thread;
    }
}
