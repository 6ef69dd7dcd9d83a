// Stand-in for Firestore's QueryListener: passes a watched document's changes on to its listener.
package com.google.firebase.firestore.core;

import java.util.Map;
import java.util.Objects;

/** QueryListener for a one-document query. */
public class QueryListener {
    /** The watched document. */
    public final Query query;
    private final AsyncEventListener<Map<String, Object>> listener;
    private boolean delivered;
    private Map<String, Object> last;

    /** {@code options} change nothing here: this store has no metadata-only changes to include. */
    public QueryListener(Query query, EventManager.ListenOptions options,
                         AsyncEventListener<Map<String, Object>> listener) {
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
        listener.onEvent(fields, null);
    }
}
