// Stand-in for Volley VolleyError: a request failed (error status, I/O or parse failure).
package c.b.b;

/** Request failure. */
public class u extends Exception {
    public u(String message) {
        super(message);
    }

    public u(Throwable cause) {
        super(cause);
    }
}
