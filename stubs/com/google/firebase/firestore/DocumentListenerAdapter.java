// Stand-in for Firestore's DocumentReference listener adapter (class name chosen here): makes snapshots.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Gets the watched document's fields (null while it does not exist) and hands a
 * {@link DocumentSnapshot} to the app's listener.
 */
public class DocumentListenerAdapter implements EventListener<Map<String, Object>> {
    private final EventListener<DocumentSnapshot> listener;

    /** {@code document} is the watched document; its fields arrive through {@link #onEvent}. */
    public DocumentListenerAdapter(DocumentReference document,
                                   EventListener<DocumentSnapshot> listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(Map<String, Object> fields, Exception error) {
        listener.onEvent(error == null ? new DocumentSnapshot(fields) : null, error);
    }
}
