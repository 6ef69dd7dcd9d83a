// Stand-in for Firestore's UserData.Source: which kind of write parses the data.
package c.e.c.k.h0;

/** UserData.Source. */
public enum s0 {
    Set,
    MergeSet
}
