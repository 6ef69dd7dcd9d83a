// Stand-in for Firestore's UserDataReader: parses the app's data map into the fields to store.
package c.e.c.k;

import c.e.c.k.h0.q0;

import java.util.LinkedHashMap;
import java.util.Map;

/** UserDataReader. */
public class f0 {
    /**
     * Parses a map of fields. Nested maps become nested fields; every {@link j#a} (server timestamp)
     * is left out of the result and recorded as a transform in the context's accumulator, and every
     * other field's path is recorded there too.
     */
    public c.e.c.k.j0.q.j a(Object data, q0 context) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Data to be written must be a Map");
        }
        return new c.e.c.k.j0.q.j(parse((Map<?, ?>) data, context));
    }

    private Map<String, Object> parse(Map<?, ?> data, q0 context) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            String name = (String) entry.getKey();
            q0 field = context.child(name);
            Object value = entry.getValue();
            if (value == j.a) {
                field.accumulator.c_4.add(new c.e.c.k.j0.p.d_2(field.path));
            } else if (value instanceof Map) {
                fields.put(name, parse((Map<?, ?>) value, field));
            } else {
                field.accumulator.b.add(field.path);
                fields.put(name, c.e.c.k.j0.q.j.copy(value));
            }
        }
        return fields;
    }
}
