// Stand-in for Firestore's ParsedSetData: the result of parsing a set's data.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.mutation.FieldMask;
import com.google.firebase.firestore.model.mutation.FieldTransform;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.List;

/** ParsedSetData. */
public class ParsedSetData {
    /** The fields to store. */
    public final ObjectValue data;
    /** The fields a merge is limited to, or null when the set replaces the document. */
    public final FieldMask fieldMask;
    /** The server-timestamp transforms. */
    public final List<FieldTransform> fieldTransforms;

    public ParsedSetData(ObjectValue data, FieldMask fieldMask, List<FieldTransform> fieldTransforms) {
        this.data = data;
        this.fieldMask = fieldMask;
        this.fieldTransforms = fieldTransforms;
    }
}
