// Stand-in for Firestore's DocumentReference listener adapter: turns a document's fields into snapshots.
package c.e.c.k;

import java.util.Map;

/**
 * Gets the watched document's fields (null while it does not exist) and hands a {@link f} to the
 * app's listener.
 */
public class d_2 implements g<Map<String, Object>> {
    private final g<f> listener;

    /** {@code document} is the watched document; its fields arrive through {@link #a}. */
    public d_2(e_2 document, g<f> listener) {
        this.listener = listener;
    }

    @Override
    public void a(Map<String, Object> fields, Exception error) {
        listener.a(error == null ? new f(fields) : null, error);
    }
}
