// Stand-in for Firestore's TransformMutation: sets fields to the server time.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** TransformMutation: each transformed field becomes the write's Timestamp. */
public class TransformMutation extends Mutation {
    private final List<FieldTransform> transforms;

    public TransformMutation(DocumentKey key, List<FieldTransform> transforms) {
        super(key);
        this.transforms = transforms;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, Timestamp writeTime) {
        // A missing document is created here, unlike Firestore, where a transform requires the
        // document to exist.
        Map<String, Object> fields = current == null ? new LinkedHashMap<>() : ObjectValue.copy(current);
        for (FieldTransform transform : transforms) {
            transform.fieldPath.setIn(fields, writeTime);
        }
        return fields;
    }
}
