// Stand-in for Firestore's FieldMask: the fields a merge writes.
package c.e.c.k.j0.p;

import c.e.c.k.j0.j;

import java.util.Set;

/** FieldMask. */
public class c_2 {
    /** The masked field paths. */
    public final Set<j> a;

    public c_2(Set<j> fields) {
        a = fields;
    }
}
