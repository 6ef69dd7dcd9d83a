// Stand-in for Firestore's QueryListener: passes a watched document's changes on to its listener.
package c.e.c.k.h0;

import java.util.Map;
import java.util.Objects;

/** QueryListener for a one-document query. */
public class k0 {
    /** The watched document. */
    public final j0 query;
    private final l<Map<String, Object>> listener;
    private boolean delivered;
    private Map<String, Object> last;

    /** {@code options} change nothing here: this store has no metadata-only changes to include. */
    public k0(j0 query, q.a_2 options, l<Map<String, Object>> listener) {
        this.query = query;
        this.listener = listener;
    }

    /**
     * Gets the watched document's fields (null when it does not exist) and hands them on: always
     * the first time, later only when they differ from the last ones handed on.
     */
    public void onDocument(Map<String, Object> fields) {
        if (delivered && Objects.equals(fields, last)) {
            return;
        }
        delivered = true;
        last = fields;
        listener.a(fields, null);
    }
}
