// Stand-in for Firestore's DocumentReference: the path of one document of the in-memory store.
package c.e.c.k;

import c.e.c.k.j0.g;

/** DocumentReference. */
public class e_2 {
    /** The document's key (its path). */
    public final g a;
    /** The store the document belongs to. */
    public final k b;

    public e_2(g key, k firestore) {
        a = key;
        b = firestore;
    }

    /** collection: a subcollection of this document. */
    public w a(String collection) {
        return new w(b, a.b + "/" + collection);
    }
}
