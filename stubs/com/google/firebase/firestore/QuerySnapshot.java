// Stand-in for Firestore's QuerySnapshot: the documents a query matched.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** QuerySnapshot, iterating the documents in query order. */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    public QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    /** The documents, as an ArrayList (the app casts it to one). */
    public List<QueryDocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }
}
