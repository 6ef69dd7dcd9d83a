// Stand-in for FirebaseFirestore: the one in-memory document store of this process.
package com.google.firebase.firestore;

import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.ParseAccumulator;
import com.google.firebase.firestore.core.UserData;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.model.mutation.Precondition;
import com.google.firebase.firestore.model.mutation.SetMutation;
import com.google.firebase.firestore.model.mutation.TransformMutation;
import com.google.firebase.firestore.model.value.ObjectValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FirebaseFirestore. The documents live in {@link #client} for as long as the process (or the
 * test's class loader) does; {@link #put} and {@link #clear} let a host or a test play the other
 * side.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Parses data to be written. */
    public final UserDataReader userDataReader = new UserDataReader();
    /** Holds the documents and their listeners. */
    public final FirestoreClient client = new FirestoreClient();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** A top-level collection, or a deeper one by a slash path ("sellers/u1/transactions"). */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Own member, for whoever plays the other side (the factory, a test): writes the document
     * {@code id} of {@code collectionPath} as the app's own set does, replacing any earlier fields
     * ({@link FieldValue#SERVER_TIMESTAMP} becomes the write time), and tells the document's listeners.
     */
    public void put(String collectionPath, String id, Map<String, Object> fields) {
        DocumentKey key = new DocumentKey(collectionPath + "/" + id);
        ParseAccumulator accumulator = new ParseAccumulator(UserData.Source.Set);
        ObjectValue value = userDataReader.convertAndParseDocumentData(fields, accumulator.rootContext());
        List<Mutation> mutations = new ArrayList<>();
        mutations.add(new SetMutation(key, value, Precondition.NONE));
        if (!accumulator.fieldTransforms.isEmpty()) {
            mutations.add(new TransformMutation(key, accumulator.fieldTransforms));
        }
        client.asyncQueue.enqueueAndForget(() -> client.write(mutations));
    }

    /** Own member, for a fresh start (e.g. between tests): drops every document and every listener. */
    public void clear() {
        client.asyncQueue.enqueueAndForget(client::clear);
    }
}
