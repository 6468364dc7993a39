package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for AdvancedAsyncTask (net.sjava.advancedasynctask, not served here): the base class of
 * the app's background tasks. Started by {@link AdvancedAsyncTaskCompat#executeParallel}:
 * onPreExecute runs on the starting thread, doInBackground on a background thread, then
 * onPostExecute with its result (or onCancelled once cancelled) on the main looper. A task runs
 * once; an exception thrown by doInBackground is rethrown on the main looper.
 */
public abstract class AdvancedAsyncTask<Params, Progress, Result> {
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    private volatile Params[] params;
    private final FutureTask<Result> future = new FutureTask<Result>(() -> doInBackground(params)) {
        @Override
        protected void done() {
            new Handler(Looper.getMainLooper()).post(() -> finish(this));
        }
    };

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /** Cancels the task: onPostExecute will not be called; false when it had already finished. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /** Called by AdvancedAsyncTaskCompat: onPreExecute here, doInBackground on the executor. */
    final void start(Executor executor, Params[] params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        this.params = params;
        onPreExecute();
        executor.execute(future);
    }

    private void finish(FutureTask<Result> done) {
        if (cancelled.get() || done.isCancelled()) {
            onCancelled();
            return;
        }
        Result result;
        try {
            result = done.get();
        } catch (CancellationException e) {
            onCancelled();
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        }
        onPostExecute(result);
    }
}
