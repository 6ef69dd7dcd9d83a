// Stand-in for Play Services' Task: the outcome of work that completes once.
package c.e.a.a.j;

/**
 * Task. Its only one-argument {@code a(..)} is {@link #a(c_2)}, so a lambda passed to it needs no
 * type. The implementation is {@link c0}.
 */
public abstract class g<T> {
    /** isSuccessful: complete and without an exception. */
    public abstract boolean d();

    /** getResult; throws IllegalStateException if the task is not complete or failed. */
    public abstract T b();

    /** getException: the failure, or null if the task has not failed. */
    public abstract Exception getException();

    /** addOnCompleteListener, run on the main thread once the task is complete. */
    public abstract g<T> a(c_2<T> listener);
}
