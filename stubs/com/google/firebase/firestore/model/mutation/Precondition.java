// Stand-in for Firestore's Precondition: only NONE exists here.
package com.google.firebase.firestore.model.mutation;

/** Precondition of a mutation. */
public final class Precondition {
    /** The write applies whether or not the document exists. */
    public static final Precondition NONE = new Precondition();

    private Precondition() {
    }
}
