// Stand-in for Volley Response: holds the listener interfaces a request answers to.
package c.b.b;

/** Response listeners. */
public final class q {
    private q() {
    }

    /** Gets a request's parsed answer (Volley Listener). */
    public interface b_2<T> {
        void a(T response);
    }

    /** Gets a request's failure (Volley ErrorListener). */
    public interface a_2 {
        void a(u error);
    }
}
