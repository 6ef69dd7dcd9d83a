// Stand-in for Firestore's EventManager: here only the holder of ListenOptions.
package c.e.c.k.h0;

/** EventManager; listeners are kept by {@link a0}. */
public final class q {
    private q() {
    }

    /** ListenOptions. The store has no metadata, so these flags change nothing. */
    public static class a_2 {
        /** Include document metadata changes. */
        public boolean a;
        /** Include query metadata changes. */
        public boolean b;
        /** Wait for a server sync. */
        public boolean c;
    }
}
