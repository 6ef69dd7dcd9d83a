// Stand-in for Firestore's FieldMask: the fields a merge writes.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.firestore.model.FieldPath;

import java.util.Set;

/** FieldMask. */
public class FieldMask {
    /** The masked field paths. */
    public final Set<FieldPath> mask;

    public FieldMask(Set<FieldPath> mask) {
        this.mask = mask;
    }
}
