// Stand-in for Firestore's FieldPath: a path to a document field.
package com.google.firebase.firestore;

import java.util.Arrays;

/** FieldPath. */
public class FieldPath {
    /** The path as the store's model uses it. */
    public final com.google.firebase.firestore.model.FieldPath path;

    private FieldPath(com.google.firebase.firestore.model.FieldPath path) {
        this.path = path;
    }

    /** The path through the given field names, each taken whole (dots included). */
    public static FieldPath of(String... fieldNames) {
        return new FieldPath(
                new com.google.firebase.firestore.model.FieldPath(Arrays.asList(fieldNames)));
    }
}
