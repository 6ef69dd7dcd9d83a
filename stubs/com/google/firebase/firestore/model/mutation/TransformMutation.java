// Stand-in for Firestore's TransformMutation: sets fields to the server time.
package c.e.c.k.j0.p;

import c.e.c.e_2;
import c.e.c.k.j0.g;
import c.e.c.k.j0.q.j;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** TransformMutation: each transformed field becomes the write's Timestamp. */
public class n extends e {
    private final List<d_2> transforms;

    public n(g key, List<d_2> transforms) {
        super(key);
        this.transforms = transforms;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, e_2 writeTime) {
        Map<String, Object> fields = current == null ? new LinkedHashMap<>() : j.copy(current);
        for (d_2 transform : transforms) {
            transform.a.setIn(fields, writeTime);
        }
        return fields;
    }
}
