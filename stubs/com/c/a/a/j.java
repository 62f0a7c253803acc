package com.c.a.a;

import java.util.concurrent.Future;

/**
 * Stand-in for the request handle of the asynchronous HTTP client the app uses (its names were
 * hidden): a() finished, b() cancelled, a(boolean) cancels.
 */
public class j {

    private final Future<?> future;

    j(Future<?> future) {
        this.future = future;
    }

    /** True once the request has finished (or was cancelled). */
    public boolean a() {
        return future.isDone();
    }

    /** True if the request was cancelled. */
    public boolean b() {
        return future.isCancelled();
    }

    /** Cancels the request; true if it was cancelled by this call. */
    public boolean a(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }
}
