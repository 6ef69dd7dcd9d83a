// Stand-in for Firestore's FieldPath: a path to a document field.
package c.e.c.k;

import java.util.Arrays;

/** FieldPath. */
public class i {
    /** The path as the store's model uses it. */
    public final c.e.c.k.j0.j path;

    private i(c.e.c.k.j0.j path) {
        this.path = path;
    }

    /** of: the path through the given field names, each taken whole (dots included). */
    public static i a(String... fieldNames) {
        return new i(new c.e.c.k.j0.j(Arrays.asList(fieldNames)));
    }
}
