// Stand-in for Play Core OnFailureListener.
package c.e.a.c.a.h;

/** Gets a task's failure. */
public interface a_2 {
    void a(Exception e);
}
