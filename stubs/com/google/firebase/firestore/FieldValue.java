// Stand-in for Firestore's FieldValue: the server-timestamp sentinel.
package c.e.c.k;

/** FieldValue. */
public final class j {
    /** serverTimestamp(): a map value that the write replaces with the time of the write. */
    public static final j a = new j();

    private j() {
    }
}
