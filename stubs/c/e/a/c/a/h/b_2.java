// Stand-in for Play Core OnSuccessListener.
package c.e.a.c.a.h;

/** Gets a task's result. */
public interface b_2<T> {
    void a(T result);
}
