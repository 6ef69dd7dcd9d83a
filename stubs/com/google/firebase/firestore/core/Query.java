// Stand-in for Firestore's core Query: here only a query for one document.
package com.google.firebase.firestore.core;

/** Core query for the single document at {@link #path}. */
public class Query {
    /** The document's slash path. */
    public final String path;

    private Query(String path) {
        this.path = path;
    }

    /** A query for the document at {@code path} (a document key's {@code path}). */
    public static Query atPath(String path) {
        return new Query(path);
    }
}
