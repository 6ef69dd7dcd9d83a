// Stand-in for Firestore's FieldTransform: here always "set to the server time".
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.firestore.model.FieldPath;

/** FieldTransform: the field gets the time of the write. */
public class FieldTransform {
    /** The transformed field. */
    public final FieldPath fieldPath;

    public FieldTransform(FieldPath fieldPath) {
        this.fieldPath = fieldPath;
    }
}
