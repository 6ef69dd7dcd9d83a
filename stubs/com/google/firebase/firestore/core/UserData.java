// Stand-in for Firestore's UserData: here only its Source, which kind of write parses the data.
package com.google.firebase.firestore.core;

/** UserData. */
public final class UserData {
    private UserData() {
    }

    /** UserData.Source. */
    public enum Source {
        Set,
        MergeSet
    }
}
