// Stand-in for Firestore's ParsedSetData: the result of parsing a set's data.
package c.e.c.k.h0;

import c.e.c.k.j0.p.c_2;
import c.e.c.k.j0.p.d_2;
import c.e.c.k.j0.q.j;

import java.util.List;

/** ParsedSetData. */
public class r0 {
    /** The fields to store. */
    public final j a;
    /** The fields a merge is limited to, or null when the set replaces the document. */
    public final c_2 b;
    /** The server-timestamp transforms. */
    public final List<d_2> c;

    public r0(j data, c_2 fieldMask, List<d_2> transforms) {
        a = data;
        b = fieldMask;
        c = transforms;
    }
}
