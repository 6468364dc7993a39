package net.sjava.advancedasynctask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for AdvancedAsyncTask's executor helper (net.sjava.advancedasynctask, not served here),
 * under the name the app calls: b(task, params) starts the task on a shared pool of background
 * daemon threads, so several tasks run side by side.
 */
public final class c_2 {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final Executor EXECUTOR = newPool();

    private c_2() {
    }

    private static ExecutorService newPool() {
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "AdvancedAsyncTask #" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static <Params> void b(AdvancedAsyncTask<Params, ?, ?> task, Params[] params) {
        task.start(EXECUTOR, params);
    }
}
