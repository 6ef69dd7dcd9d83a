// Stand-in for Firestore's core FieldFilter: compares one document field with a value.
package com.google.firebase.firestore.core;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.FieldPath;

import java.util.Map;

/**
 * FieldFilter. Values compare only with values of the same kind (numbers with numbers, Timestamps
 * with Timestamps, strings with strings, ...); a field of another kind does not match.
 */
public class FieldFilter {
    /** Operator. */
    public enum Operator {
        EQUAL,
        LESS_THAN_OR_EQUAL,
        GREATER_THAN_OR_EQUAL
    }

    private static final int OTHER = 5;

    private final FieldPath field;
    private final Operator operator;
    private final Object value;

    public FieldFilter(FieldPath field, Operator operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    /** Whether a document with these fields passes the filter. */
    public boolean matches(Map<String, Object> fields) {
        Object actual = field.valueIn(fields);
        if (rank(actual) != rank(value)) {
            return false;
        }
        if (rank(value) == OTHER) {
            return operator == Operator.EQUAL && value.equals(actual);
        }
        int order = compare(actual, value);
        return operator == Operator.EQUAL ? order == 0
                : operator == Operator.LESS_THAN_OR_EQUAL ? order <= 0 : order >= 0;
    }

    /**
     * Orders values as Firestore does: by kind (null, booleans, numbers, Timestamps, strings, then
     * the rest), then by value within a kind (the rest all compare equal).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object left, Object right) {
        int byKind = Integer.compare(rank(left), rank(right));
        if (byKind != 0 || left == null || rank(left) == OTHER) {
            return byKind;
        }
        if (left instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return ((Comparable) left).compareTo(right);
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return 1;
        }
        if (v instanceof Number) {
            return 2;
        }
        if (v instanceof Timestamp) {
            return 3;
        }
        return v instanceof String ? 4 : OTHER;
    }
}
