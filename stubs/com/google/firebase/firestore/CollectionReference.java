// Stand-in for Firestore's CollectionReference: a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.Collections;

/** CollectionReference: a query over all documents of the collection, and the way to each of them. */
public class CollectionReference extends Query {
    public CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), null);
    }

    /** The document {@code id} of this collection. */
    public DocumentReference document(String id) {
        return new DocumentReference(new DocumentKey(path + "/" + id), firestore);
    }
}
