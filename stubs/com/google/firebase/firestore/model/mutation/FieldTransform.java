// Stand-in for Firestore's FieldTransform: here always "set to the server time".
package c.e.c.k.j0.p;

import c.e.c.k.j0.j;

/** FieldTransform: the field gets the time of the write. */
public class d_2 {
    /** The transformed field. */
    public final j a;

    public d_2(j field) {
        a = field;
    }
}
