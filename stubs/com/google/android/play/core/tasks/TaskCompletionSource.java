// Stand-in for Play Core TaskCompletionSource: owns the task it completes.
package com.google.android.play.core.tasks;

/** Source of one task; complete it with {@code getTask().setResult(result)} or fail it with {@code getTask().setException(e)}. */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    /** The task this source completes. */
    public Task<T> getTask() {
        return task;
    }
}
