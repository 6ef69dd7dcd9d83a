// Stand-in for Firestore's ObjectValue: the parsed fields of a write.
package com.google.firebase.firestore.model.value;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** ObjectValue. */
public class ObjectValue {
    /** The fields, nested maps included. */
    public final Map<String, Object> fields;

    public ObjectValue(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** A deep copy of maps and lists (other values are shared): stored documents never change in place. */
    @SuppressWarnings("unchecked")
    public static <V> V copy(V value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return (V) map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return (V) list;
        }
        return value;
    }
}
