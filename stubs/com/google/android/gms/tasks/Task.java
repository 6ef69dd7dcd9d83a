// Stand-in for Play Services' Task: the outcome of work that completes once.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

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

    /** Runs the listener on the executor once the task has succeeded. */
    public abstract Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener);

    /** Runs the listener on the executor once the task has failed. */
    public abstract Task<T> addOnFailureListener(Executor executor, OnFailureListener listener);
}
