// Stand-in for Play Services' Task: the outcome of work that completes once.
package com.google.android.gms.tasks;

/** Task. The implementation is {@link TaskImpl}. */
public abstract class Task<T> {
    /** Complete and without an exception. */
    public abstract boolean isSuccessful();

    /** The result; throws IllegalStateException if the task is not complete or failed. */
    public abstract T getResult();

    /** The failure, or null if the task has not failed. */
    public abstract Exception getException();

    /** Runs the listener on the main thread once the task is complete. */
    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);
}
