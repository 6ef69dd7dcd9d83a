// Stand-in for Firestore's DocumentSnapshot: a document's fields as read at one moment.
package c.e.c.k;

import java.util.Map;

/** DocumentSnapshot. */
public class f {
    /** The document's fields, or null when the document does not exist. */
    public final Map<String, Object> c_4;

    public f(Map<String, Object> fields) {
        c_4 = fields;
    }

    /** getData: the fields, or null when the document does not exist. */
    public Map<String, Object> a() {
        return c_4;
    }

    /** get: the value at a field path ("a" or "a.b"), or null if there is none. */
    public Object a(String field) {
        return c_4 == null ? null : c.e.c.k.j0.j.dotted(field).valueIn(c_4);
    }
}
