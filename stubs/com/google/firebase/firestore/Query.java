// Stand-in for Firestore's Query: filters and orders the documents of one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.FieldFilter;
import com.google.firebase.firestore.core.FirestoreClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Query over the documents directly in one collection. Each call returns a new query;
 * {@link #get()} runs it against the store as it is then.
 */
public class Query {
    /** Direction of an order. */
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    /** The store queried. */
    final FirebaseFirestore firestore;
    /** The collection's slash path. */
    final String path;
    private final List<FieldFilter> filters;
    /** Orders added so far, or null: then results come in document-id order, which also breaks ties. */
    private final Comparator<Map<String, Object>> order;

    Query(FirebaseFirestore firestore, String path, List<FieldFilter> filters,
          Comparator<Map<String, Object>> order) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    /** Documents whose field equals {@code value}, by field path ("a" or "a.b"). */
    public Query whereEqualTo(String field, Object value) {
        return where(new FieldFilter(com.google.firebase.firestore.model.FieldPath.dotted(field),
                FieldFilter.Operator.EQUAL, value));
    }

    /** Documents whose field passes the operator; see {@link FieldFilter} for how values compare. */
    public Query where(FieldPath field, FieldFilter.Operator operator, Object value) {
        return where(new FieldFilter(field.path, operator, value));
    }

    /** Ordered by a field path; documents without the field sort as null. */
    public Query orderBy(String field, Direction direction) {
        com.google.firebase.firestore.model.FieldPath fieldPath =
                com.google.firebase.firestore.model.FieldPath.dotted(field);
        Comparator<Map<String, Object>> next = (left, right) ->
                FieldFilter.compare(fieldPath.valueIn(left), fieldPath.valueIn(right));
        if (direction == Direction.DESCENDING) {
            next = next.reversed();
        }
        return new Query(firestore, path, filters, order == null ? next : order.thenComparing(next));
    }

    /** A task with the matching documents, in order; an error while querying fails it. */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        FirestoreClient client = firestore.client;
        client.asyncQueue.enqueueAndForget(() -> {
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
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
                    documents.add(new QueryDocumentSnapshot(fields));
                }
            } catch (RuntimeException e) {
                source.setException(e);
                return;
            }
            source.setResult(new QuerySnapshot(documents));
        });
        return source.task;
    }

    private Query where(FieldFilter filter) {
        List<FieldFilter> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, path, more, order);
    }
}
