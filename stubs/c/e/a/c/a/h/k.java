// Stand-in for Play Core TaskCompletionSource: owns the task it completes.
package c.e.a.c.a.h;

/** Source of one task; complete it with {@code a.b(result)} or fail it with {@code a.a(e)}. */
public class k<T> {
    public final o<T> a = new o<>();
}
