// Stand-in for Firestore's FieldValue: the server-timestamp sentinel.
package com.google.firebase.firestore;

/** FieldValue. */
public final class FieldValue {
    /** What serverTimestamp() gives: a map value that the write replaces with the time of the write. */
    public static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }
}
