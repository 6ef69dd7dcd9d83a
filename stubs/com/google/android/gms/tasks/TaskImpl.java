// Stand-in for Play Services' Task implementation: completes once and runs its listeners on their executors.
package c.e.a.a.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Task that completes once (through {@link h}) with a result or an exception. Every listener runs
 * through its executor once the task is complete, also when it is added after completion.
 */
public class c0<T> extends g<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception failure;

    @Override
    public synchronized boolean d() {
        return complete && failure == null;
    }

    @Override
    public synchronized T b() {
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
    public g<T> a(c_2<T> listener) {
        return whenComplete(i.a, () -> listener.a(this));
    }

    /** addOnSuccessListener. */
    public g<T> a(Executor executor, e_2<? super T> listener) {
        return whenComplete(executor, () -> {
            if (failure == null) {
                listener.a(result);
            }
        });
    }

    /** addOnFailureListener. */
    public g<T> a(Executor executor, d_2 listener) {
        return whenComplete(executor, () -> {
            if (failure != null) {
                listener.a(failure);
            }
        });
    }

    /** continueWith: a task completed with what {@code continuation} makes of this one. */
    public <R> g<R> a(Executor executor, a<T, R> continuation) {
        h<R> next = new h<>();
        whenComplete(executor, () -> {
            R value;
            try {
                value = continuation.a(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        });
        return next.a;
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

    private g<T> whenComplete(Executor executor, Runnable listener) {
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
