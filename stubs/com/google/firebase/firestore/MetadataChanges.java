// Stand-in for Firestore's MetadataChanges.
package c.e.c.k;

/** Whether metadata-only changes reach a listener; this store has no metadata, so both act alike. */
public enum s {
    EXCLUDE,
    INCLUDE
}
