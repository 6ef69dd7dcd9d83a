// Stand-in for Firestore's PatchMutation: writes the masked fields only.
package c.e.c.k.j0.p;

import c.e.c.e_2;
import c.e.c.k.j0.g;

import java.util.LinkedHashMap;
import java.util.Map;

/** PatchMutation: each masked field takes its value from the data (null if the data lacks it). */
public class j extends e {
    private final c.e.c.k.j0.q.j value;
    private final c_2 mask;

    /** The precondition is always {@link k#c_4} (none). */
    public j(g key, c.e.c.k.j0.q.j value, c_2 mask, k precondition) {
        super(key);
        this.value = value;
        this.mask = mask;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, e_2 writeTime) {
        Map<String, Object> fields = current == null ? new LinkedHashMap<>() : c.e.c.k.j0.q.j.copy(current);
        for (c.e.c.k.j0.j field : mask.a) {
            field.setIn(fields, c.e.c.k.j0.q.j.copy(field.valueIn(value.fields)));
        }
        return fields;
    }
}
