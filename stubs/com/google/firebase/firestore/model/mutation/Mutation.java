// Stand-in for Firestore's Mutation (class name chosen here): one change to one document.
package c.e.c.k.j0.p;

import c.e.c.e_2;
import c.e.c.k.j0.g;

import java.util.Map;

/** Mutation: the common base of set, patch and transform. */
public abstract class e {
    /** The document changed. */
    public final g a;

    protected e(g key) {
        a = key;
    }

    /**
     * The document's new fields, made from its stored ones ({@code current}, null when it does not
     * exist, never changed in place) with {@code writeTime} as the server time.
     */
    public abstract Map<String, Object> apply(Map<String, Object> current, e_2 writeTime);
}
