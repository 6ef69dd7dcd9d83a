// Stand-in for Firestore's QuerySnapshot: the documents a query matched.
package c.e.c.k;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** QuerySnapshot, iterating the documents in query order. */
public class z implements Iterable<y> {
    private final List<y> documents;

    public z(List<y> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<y> iterator() {
        return documents.iterator();
    }

    /** getDocuments, as an ArrayList (the app casts it to one). */
    public List<y> c() {
        return new ArrayList<>(documents);
    }
}
