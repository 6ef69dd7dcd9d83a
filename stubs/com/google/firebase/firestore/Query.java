// Stand-in for Firestore's Query: filters and orders the documents of one collection of the in-memory store.
package c.e.c.k;

import c.e.c.k.h0.a0;
import c.e.c.k.h0.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Query over the documents directly in one collection. Each call returns a new query; {@link #a()}
 * runs it against the store as it is then.
 */
public class x {
    /** Direction of an order. */
    public enum a_2 {
        ASCENDING,
        DESCENDING
    }

    /** The store queried. */
    final k firestore;
    /** The collection's slash path. */
    final String path;
    private final List<s> filters;
    /** Orders added so far, or null: then results come in document-id order, which also breaks ties. */
    private final Comparator<Map<String, Object>> order;

    x(k firestore, String path, List<s> filters, Comparator<Map<String, Object>> order) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    /** whereEqualTo, on a field path ("a" or "a.b"). */
    public x a(String field, Object value) {
        return where(new s(c.e.c.k.j0.j.dotted(field), s.a_2.EQUAL, value));
    }

    /** where, with an operator; see {@link s} for how values compare. */
    public x a(i field, s.a_2 operator, Object value) {
        return where(new s(field.path, operator, value));
    }

    /** orderBy, on a field path; documents without the field sort as null. */
    public x a(String field, a_2 direction) {
        c.e.c.k.j0.j fieldPath = c.e.c.k.j0.j.dotted(field);
        Comparator<Map<String, Object>> next = (left, right) ->
                s.compare(fieldPath.valueIn(left), fieldPath.valueIn(right));
        if (direction == a_2.DESCENDING) {
            next = next.reversed();
        }
        return new x(firestore, path, filters, order == null ? next : order.thenComparing(next));
    }

    /** get: a task with the matching documents, in order; an error while querying fails it. */
    public c.e.a.a.j.g<z> a() {
        c.e.a.a.j.h<z> source = new c.e.a.a.j.h<>();
        a0 client = firestore.h;
        client.c_4.a(() -> {
            List<y> documents = new ArrayList<>();
            try {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> fields : client.inCollection(path)) {
                    if (filters.stream().allMatch(filter -> filter.matches(fields))) {
                        rows.add(fields);
                    }
                }
                if (order != null) {
                    rows.sort(order);
                }
                for (Map<String, Object> fields : rows) {
                    documents.add(new y(fields));
                }
            } catch (RuntimeException e) {
                source.setException(e);
                return;
            }
            source.setResult(new z(documents));
        });
        return source.a;
    }

    private x where(s filter) {
        List<s> more = new ArrayList<>(filters);
        more.add(filter);
        return new x(firestore, path, more, order);
    }
}
