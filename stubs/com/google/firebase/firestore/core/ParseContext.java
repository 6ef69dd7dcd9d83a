// Stand-in for Firestore's ParseContext (class name chosen here): where in the data parsing is.
package c.e.c.k.h0;

import c.e.c.k.j0.j;

/** ParseContext: the field being parsed and the accumulator that collects the findings. */
public class q0 {
    public final p0 accumulator;
    public final j path;

    public q0(p0 accumulator, j path) {
        this.accumulator = accumulator;
        this.path = path;
    }

    /** The context of a field inside this one. */
    public q0 child(String field) {
        return new q0(accumulator, path.child(field));
    }
}
