// Stand-in for Firestore's DocumentReference: the path of one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.DocumentKey;

/** DocumentReference. */
public class DocumentReference {
    /** The document's key (its path). */
    public final DocumentKey key;
    /** The store the document belongs to. */
    public final FirebaseFirestore firestore;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }

    /** A subcollection of this document. */
    public CollectionReference collection(String collection) {
        return new CollectionReference(firestore, key.path + "/" + collection);
    }
}
