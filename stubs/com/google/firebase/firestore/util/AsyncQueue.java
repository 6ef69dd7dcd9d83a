// Stand-in for Firestore's AsyncQueue: runs the store's work one task at a time.
package com.google.firebase.firestore.util;

/** AsyncQueue. */
public class AsyncQueue {
    /** Runs the task at once on the calling thread; the lock keeps tasks from overlapping. */
    public synchronized void enqueueAndForget(Runnable task) {
        task.run();
    }
}
