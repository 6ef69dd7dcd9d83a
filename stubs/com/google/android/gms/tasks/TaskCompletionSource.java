// Stand-in for Play Services' TaskCompletionSource: the producer's side of a task.
package com.google.android.gms.tasks;

/** TaskCompletionSource: whoever does the work completes {@link #task} through it, once. */
public class TaskCompletionSource<T> {
    /** The task this source completes. */
    public final TaskImpl<T> task = new TaskImpl<>();

    /** Completes the task with a result. */
    public void setResult(T result) {
        task.complete(result, null);
    }

    /** Fails the task. */
    public void setException(Exception e) {
        task.complete(null, e);
    }
}
