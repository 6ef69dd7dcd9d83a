// Stand-in for Firestore's AsyncQueue (class name chosen here): runs the store's work one task at a time.
package c.e.c.k.m0;

/** AsyncQueue. */
public class d {
    /** Runs the task at once on the calling thread; the lock keeps tasks from overlapping. */
    public synchronized void a(Runnable task) {
        task.run();
    }
}
