// Stand-in for Play Services' Continuation: turns a finished task into the next result.
package com.google.android.gms.tasks;

/** Continuation, used with {@link TaskImpl#continueWith(java.util.concurrent.Executor, Continuation)}. */
public interface Continuation<T, R> {
    /** Gets the finished task and returns the next task's result; a thrown exception fails that task. */
    R then(Task<T> task) throws Exception;
}
