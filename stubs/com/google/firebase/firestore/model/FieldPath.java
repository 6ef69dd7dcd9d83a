// Stand-in for Firestore's model FieldPath: a field's path through nested maps.
package com.google.firebase.firestore.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** FieldPath of the model: the field names from the top level down. */
public class FieldPath {
    private final List<String> segments;

    public FieldPath(List<String> segments) {
        this.segments = segments;
    }

    /** fromDotSeparatedPath: "seller.transaction_id" is the field transaction_id of the map seller. */
    public static FieldPath dotted(String path) {
        return new FieldPath(Arrays.asList(path.split("\\.")));
    }

    /** The path of a field inside this one. */
    public FieldPath child(String field) {
        List<String> longer = new ArrayList<>(segments);
        longer.add(field);
        return new FieldPath(longer);
    }

    /** Whether {@code other} is this path or lies inside it. */
    public boolean isPrefixOf(FieldPath other) {
        return other.segments.size() >= segments.size()
                && other.segments.subList(0, segments.size()).equals(segments);
    }

    /** The names joined by dots. */
    public String canonicalString() {
        return String.join(".", segments);
    }

    /** The value at this path in {@code fields}, or null if there is none. */
    public Object valueIn(Map<String, Object> fields) {
        Object value = fields;
        for (String name : segments) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(name);
        }
        return value;
    }

    /** Puts {@code value} at this path in {@code fields}, making the maps on the way where needed. */
    @SuppressWarnings("unchecked")
    public void setIn(Map<String, Object> fields, Object value) {
        Map<String, Object> map = fields;
        for (String name : segments.subList(0, segments.size() - 1)) {
            Object next = map.get(name);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(name, next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(segments.get(segments.size() - 1), value);
    }
}
