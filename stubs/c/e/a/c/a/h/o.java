// Stand-in for Play Core's Task implementation: a result or failure delivered to listeners.
package c.e.a.c.a.h;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Task that completes once, with a result or an exception. Each listener runs through its
 * executor once the task is complete, also when it is added after completion.
 */
public class o<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    /** Completes the task with a result. */
    public void b(T value) {
        finish(value, null);
    }

    /** Fails the task. */
    public void a(Exception e) {
        finish(null, e);
    }

    /** Adds a success listener, run on {@code executor}. */
    public o<T> a(Executor executor, b_2<? super T> listener) {
        whenComplete(() -> {
            if (failure == null) {
                executor.execute(() -> listener.a(result));
            }
        });
        return this;
    }

    /** Adds a failure listener, run on {@code executor}. */
    public o<T> a(Executor executor, a_2 listener) {
        whenComplete(() -> {
            if (failure != null) {
                executor.execute(() -> listener.a(failure));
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
