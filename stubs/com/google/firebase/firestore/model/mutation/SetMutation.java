// Stand-in for Firestore's SetMutation: replaces a document's fields.
package c.e.c.k.j0.p;

import c.e.c.e_2;
import c.e.c.k.j0.g;
import c.e.c.k.j0.q.j;

import java.util.Map;

/** SetMutation. */
public class m extends e {
    private final j value;

    /** The precondition is always {@link k#c_4} (none). */
    public m(g key, j value, k precondition) {
        super(key);
        this.value = value;
    }

    @Override
    public Map<String, Object> apply(Map<String, Object> current, e_2 writeTime) {
        return j.copy(value.fields);
    }
}
