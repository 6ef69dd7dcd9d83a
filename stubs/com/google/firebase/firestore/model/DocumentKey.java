// Stand-in for Firestore's DocumentKey: names one document of the store.
package com.google.firebase.firestore.model;

/** DocumentKey. */
public class DocumentKey {
    /** The document's slash path ("factory/t1"). */
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }
}
