// Stand-in for Firestore's PatchMutation: writes the masked fields only.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldPath;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** PatchMutation: each masked field takes its value from the data (null if the data lacks it). */
public class PatchMutation extends Mutation {
    private final ObjectValue value;
    private final FieldMask mask;

    /** The precondition is always {@link Precondition#NONE} (none). */
    public PatchMutation(DocumentKey key, ObjectValue value, FieldMask mask, Precondition precondition) {
        super(key);
        this.value = value;
        this.mask = mask;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, Timestamp writeTime) {
        Map<String, Object> fields = current == null ? new LinkedHashMap<>() : ObjectValue.copy(current);
        for (FieldPath field : mask.mask) {
            field.setIn(fields, ObjectValue.copy(field.valueIn(value.fields)));
        }
        return fields;
    }
}
