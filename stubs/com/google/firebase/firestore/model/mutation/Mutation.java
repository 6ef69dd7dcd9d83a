// Stand-in for Firestore's Mutation: one change to one document.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.Map;

/** Mutation: the common base of set, patch and transform. */
public abstract class Mutation {
    /** The document changed. */
    public final DocumentKey key;

    protected Mutation(DocumentKey key) {
        this.key = key;
    }

    /**
     * The document's new fields, made from its stored ones ({@code current}, null when it does not
     * exist, never changed in place) with {@code writeTime} as the server time.
     */
    public abstract Map<String, Object> apply(Map<String, Object> current, Timestamp writeTime);
}
