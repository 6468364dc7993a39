package net.sjava.advancedasynctask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for AdvancedAsyncTask's executor helper (net.sjava.advancedasynctask, not served here),
 * its executeParallel(task, params) starts the task on a shared pool of background
 * daemon threads, so several tasks run side by side.
 */
public final class AdvancedAsyncTaskCompat {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final Executor EXECUTOR = newPool();

    private AdvancedAsyncTaskCompat() {
    }

    private static ExecutorService newPool() {
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "AdvancedAsyncTask #" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static <Params> void executeParallel(AdvancedAsyncTask<Params, ?, ?> task, Params[] params) {
        task.start(EXECUTOR, params);
    }
}
