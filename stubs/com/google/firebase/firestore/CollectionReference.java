// Stand-in for Firestore's CollectionReference (class name chosen here): a collection of the in-memory store.
package c.e.c.k;

import java.util.Collections;

/** CollectionReference: a query over all documents of the collection, and the way to each of them. */
public class w extends x {
    public w(k firestore, String path) {
        super(firestore, path, Collections.emptyList(), null);
    }

    /** document: the document {@code id} of this collection. */
    public e_2 a(String id) {
        return new e_2(new c.e.c.k.j0.g(path + "/" + id), firestore);
    }
}
