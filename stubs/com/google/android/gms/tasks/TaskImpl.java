// Stand-in for Play Services' Task implementation (class name chosen here): completes once, runs listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Task that completes once (through {@link TaskCompletionSource}) with a result or an exception.
 * Every listener runs through its executor once the task is complete, also when it is added after
 * completion.
 */
public class TaskImpl<T> extends Task<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    @Override
    public synchronized boolean isSuccessful() {
        return complete && failure == null;
    }

    @Override
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (failure != null) {
            throw new IllegalStateException("Task failed", failure);
        }
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return failure;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(TaskExecutors.MAIN_THREAD, () -> listener.onComplete(this));
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return whenComplete(executor, () -> {
            if (failure == null) {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    /** A task completed with what {@code continuation} makes of this one. */
    public <R> Task<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenComplete(executor, () -> {
            R value;
            try {
                value = continuation.then(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        });
        return next.task;
    }

    /** Completes the task; a second completion throws IllegalStateException. */
    void complete(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            failure = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    private Task<T> whenComplete(Executor executor, Runnable listener) {
        Runnable dispatch = () -> executor.execute(listener);
        synchronized (this) {
            if (!complete) {
                pending.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }
}
