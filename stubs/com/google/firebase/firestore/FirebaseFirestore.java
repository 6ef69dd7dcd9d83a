// Stand-in for FirebaseFirestore: the one in-memory document store of this process.
package c.e.c.k;

import c.e.c.k.h0.a0;
import c.e.c.k.h0.p0;
import c.e.c.k.h0.s0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FirebaseFirestore. The documents live in {@link #h} for as long as the process (or the test's
 * class loader) does; {@link #put} and {@link #clear} let a host or a test play the other side.
 */
public class k {
    private static k instance;

    /** Parses data to be written. */
    public final f0 f = new f0();
    /** Holds the documents and their listeners. */
    public final a0 h = new a0();

    /** getInstance. */
    public static synchronized k b() {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    /** collection: a top-level collection, or a deeper one by a slash path ("sellers/u1/transactions"). */
    public w a(String collectionPath) {
        return new w(this, collectionPath);
    }

    /**
     * Own member, for whoever plays the other side (the factory, a test): writes the document
     * {@code id} of {@code collectionPath} as the app's own set does, replacing any earlier fields
     * ({@link j#a} becomes the write time), and tells the document's listeners.
     */
    public void put(String collectionPath, String id, Map<String, Object> fields) {
        c.e.c.k.j0.g key = new c.e.c.k.j0.g(collectionPath + "/" + id);
        p0 accumulator = new p0(s0.Set);
        c.e.c.k.j0.q.j value = f.a(fields, accumulator.a());
        List<c.e.c.k.j0.p.e> mutations = new ArrayList<>();
        mutations.add(new c.e.c.k.j0.p.m(key, value, c.e.c.k.j0.p.k.c_4));
        if (!accumulator.c_4.isEmpty()) {
            mutations.add(new c.e.c.k.j0.p.n(key, accumulator.c_4));
        }
        h.c_4.a(() -> h.write(mutations));
    }

    /** Own member, for a fresh start (e.g. between tests): drops every document and every listener. */
    public void clear() {
        h.c_4.a(h::clear);
    }
}
