// Stand-in for Firestore's ParseAccumulator: collects what parsing one write's data finds.
package c.e.c.k.h0;

import c.e.c.k.j0.j;
import c.e.c.k.j0.p.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** ParseAccumulator. */
public class p0 {
    /** Paths of the parsed fields. */
    public final Set<j> b = new LinkedHashSet<>();
    /** Server-timestamp transforms, one per {@link c.e.c.k.j#a} found. */
    public final List<d_2> c_4 = new ArrayList<>();

    /** {@code source} changes nothing here: it only matters for sentinels this stand-in lacks. */
    public p0(s0 source) {
    }

    /** rootContext: the context for the top level of the data. */
    public q0 a() {
        return new q0(this, new j(Collections.emptyList()));
    }
}
