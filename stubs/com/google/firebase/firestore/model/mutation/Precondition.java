// Stand-in for Firestore's Precondition: only NONE exists here.
package c.e.c.k.j0.p;

/** Precondition of a mutation. */
public final class k {
    /** NONE: the write applies whether or not the document exists. */
    public static final k c_4 = new k();

    private k() {
    }
}
