// Stand-in for Firestore's MetadataChanges.
package com.google.firebase.firestore;

/** Whether metadata-only changes reach a listener; this store has no metadata, so both act alike. */
public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
