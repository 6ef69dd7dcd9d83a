// Stand-in for Firestore's ParseContext: where in the data parsing is.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.FieldPath;

/** ParseContext: the field being parsed and the accumulator that collects the findings. */
public class ParseContext {
    public final ParseAccumulator accumulator;
    public final FieldPath path;

    public ParseContext(ParseAccumulator accumulator, FieldPath path) {
        this.accumulator = accumulator;
        this.path = path;
    }

    /** The context of a field inside this one. */
    public ParseContext child(String field) {
        return new ParseContext(accumulator, path.child(field));
    }
}
