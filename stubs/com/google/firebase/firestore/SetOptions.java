// Stand-in for Firestore's SetOptions: how a set combines with the stored document.
package c.e.c.k;

import c.e.c.k.j0.p.c_2;

/** SetOptions. Only {@link #c_4} exists here. */
public class b0 {
    /** OVERWRITE: the set replaces the whole document. */
    public static final b0 c_4 = new b0(false, null);

    /** Whether the set merges into the stored document. */
    public final boolean a;
    /** The fields a merge is limited to, or null for all given fields. */
    public final c_2 b;

    private b0(boolean merge, c_2 fieldMask) {
        a = merge;
        b = fieldMask;
    }
}
