// Stand-in for Firestore's UserDataReader: parses the app's data map into the fields to store.
package com.google.firebase.firestore;

import com.google.firebase.firestore.core.ParseContext;
import com.google.firebase.firestore.model.mutation.FieldTransform;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** UserDataReader. */
public class UserDataReader {
    /**
     * Parses a map of fields. Nested maps become nested fields; every
     * {@link FieldValue#SERVER_TIMESTAMP} is left out of the result and recorded as a transform in
     * the context's accumulator, and every other field's path is recorded there too.
     */
    public ObjectValue convertAndParseDocumentData(Object data, ParseContext context) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Data to be written must be a Map");
        }
        return new ObjectValue(parse((Map<?, ?>) data, context));
    }

    private Map<String, Object> parse(Map<?, ?> data, ParseContext context) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            String name = (String) entry.getKey();
            ParseContext field = context.child(name);
            Object value = entry.getValue();
            if (value == FieldValue.SERVER_TIMESTAMP) {
                field.accumulator.fieldTransforms.add(new FieldTransform(field.path));
            } else if (value instanceof Map) {
                fields.put(name, parse((Map<?, ?>) value, field));
            } else {
                field.accumulator.fieldMask.add(field.path);
                fields.put(name, ObjectValue.copy(value));
            }
        }
        return fields;
    }
}
