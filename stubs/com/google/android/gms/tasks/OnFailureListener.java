// Stand-in for Play Services' OnFailureListener.
package c.e.a.a.j;

/** Called with the exception of a failed task. */
public interface d_2 {
    void a(Exception e);
}
