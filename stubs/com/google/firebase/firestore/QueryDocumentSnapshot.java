// Stand-in for Firestore's QueryDocumentSnapshot: one document of a query result.
package c.e.c.k;

import c.e.c.e_2;

import java.util.Map;

/** QueryDocumentSnapshot: a snapshot of a document that exists. */
public class y extends f {
    public y(Map<String, Object> fields) {
        super(fields);
    }

    /** getTimestamp: the Timestamp at a field path, or null. */
    public e_2 b(String field) {
        return (e_2) a(field);
    }
}
