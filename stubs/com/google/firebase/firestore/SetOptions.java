// Stand-in for Firestore's SetOptions: how a set combines with the stored document.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.mutation.FieldMask;

/** SetOptions. Only {@link #OVERWRITE} exists here. */
public class SetOptions {
    /** The set replaces the whole document. */
    public static final SetOptions OVERWRITE = new SetOptions(false, null);

    /** Whether the set merges into the stored document. */
    public final boolean merge;
    /** The fields a merge is limited to, or null for all given fields. */
    public final FieldMask fieldMask;

    private SetOptions(boolean merge, FieldMask fieldMask) {
        this.merge = merge;
        this.fieldMask = fieldMask;
    }
}
