// Stand-in for Play Services' OnSuccessListener.
package c.e.a.a.j;

/** Called with the result of a successful task. */
public interface e_2<T> {
    void a(T result);
}
