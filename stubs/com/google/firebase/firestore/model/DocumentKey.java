// Stand-in for Firestore's DocumentKey: names one document of the store.
package c.e.c.k.j0;

/** DocumentKey. */
public class g {
    /** The document's slash path ("factory/t1"). */
    public final String b;

    public g(String path) {
        b = path;
    }
}
