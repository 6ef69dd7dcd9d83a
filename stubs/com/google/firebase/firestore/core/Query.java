// Stand-in for Firestore's core Query: here only a query for one document.
package c.e.c.k.h0;

/** Core query for the single document at {@link #path}. */
public class j0 {
    /** The document's slash path. */
    public final String path;

    private j0(String path) {
        this.path = path;
    }

    /** atPath: a query for the document at {@code path} (a document key's {@code b}). */
    public static j0 a(String path) {
        return new j0(path);
    }
}
