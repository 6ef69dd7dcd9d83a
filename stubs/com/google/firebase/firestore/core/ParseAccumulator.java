// Stand-in for Firestore's ParseAccumulator: collects what parsing one write's data finds.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.FieldPath;
import com.google.firebase.firestore.model.mutation.FieldTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** ParseAccumulator. */
public class ParseAccumulator {
    /** Paths of the parsed fields. */
    public final Set<FieldPath> fieldMask = new LinkedHashSet<>();
    /** Server-timestamp transforms, one per {@code FieldValue.SERVER_TIMESTAMP} found. */
    public final List<FieldTransform> fieldTransforms = new ArrayList<>();

    /** {@code source} changes nothing here: it only matters for sentinels this stand-in lacks. */
    public ParseAccumulator(UserData.Source source) {
    }

    /** The context for the top level of the data. */
    public ParseContext rootContext() {
        return new ParseContext(this, new FieldPath(Collections.emptyList()));
    }
}
