// Stand-in for Play Core Task: a result or failure delivered to listeners.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Task that completes once, with a result or an exception. Each listener runs through its
 * executor once the task is complete, also when it is added after completion.
 */
public class Task<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    /** Completes the task with a result. */
    public void setResult(T value) {
        finish(value, null);
    }

    /** Fails the task. */
    public void setException(Exception e) {
        finish(null, e);
    }

    /** Adds a success listener, run on {@code executor}. */
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        whenComplete(() -> {
            if (failure == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
        return this;
    }

    /** Adds a failure listener, run on {@code executor}. */
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(() -> {
            if (failure != null) {
                executor.execute(() -> listener.onFailure(failure));
            }
        });
        return this;
    }

    private void finish(T value, Exception e) {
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

    private void whenComplete(Runnable r) {
        synchronized (this) {
            if (!complete) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }
}
