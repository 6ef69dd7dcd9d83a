// Stand-in for Firestore's SetMutation: replaces a document's fields.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.Map;

/** SetMutation. */
public class SetMutation extends Mutation {
    private final ObjectValue value;

    /** The precondition is always {@link Precondition#NONE} (none). */
    public SetMutation(DocumentKey key, ObjectValue value, Precondition precondition) {
        super(key);
        this.value = value;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, Timestamp writeTime) {
        return ObjectValue.copy(value.fields);
    }
}
