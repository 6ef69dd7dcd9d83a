// Stand-in for Play Services' OnCompleteListener.
package c.e.a.a.j;

/** Called once the task is complete, whether it succeeded or failed. */
public interface c_2<T> {
    void a(g<T> task);
}
