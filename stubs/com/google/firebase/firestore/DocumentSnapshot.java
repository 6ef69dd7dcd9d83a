// Stand-in for Firestore's DocumentSnapshot: a document's fields as read at one moment.
package com.google.firebase.firestore;

import java.util.Map;

/** DocumentSnapshot. */
public class DocumentSnapshot {
    /** The document's fields, or null when the document does not exist. */
    public final Map<String, Object> doc;

    public DocumentSnapshot(Map<String, Object> fields) {
        doc = fields;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return doc;
    }

    /** The value at a field path ("a" or "a.b"), or null if there is none. */
    public Object get(String field) {
        return doc == null ? null
                : com.google.firebase.firestore.model.FieldPath.dotted(field).valueIn(doc);
    }
}
