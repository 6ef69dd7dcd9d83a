// Stand-in for Play Services' TaskCompletionSource: the producer's side of a task.
package c.e.a.a.j;

/** TaskCompletionSource: whoever does the work completes {@link #a} through it, once. */
public class h<T> {
    /** The task this source completes. */
    public final c0<T> a = new c0<>();

    /** Completes the task with a result. */
    public void setResult(T result) {
        a.complete(result, null);
    }

    /** Fails the task. */
    public void setException(Exception e) {
        a.complete(null, e);
    }
}
