// Stand-in for Firestore's QueryDocumentSnapshot: one document of a query result.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

/** QueryDocumentSnapshot: a snapshot of a document that exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    public QueryDocumentSnapshot(Map<String, Object> fields) {
        super(fields);
    }

    /** The Timestamp at a field path, or null. */
    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }
}
