// Stand-in for Firestore's FirestoreClient: holds the documents of the in-memory store and their listeners.
package com.google.firebase.firestore.core;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.model.mutation.Mutation;
import com.google.firebase.firestore.util.AsyncQueue;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * FirestoreClient. Documents are kept by slash path ("factory/t1"); the own members below are
 * called only on {@link #asyncQueue}, which runs one task at a time.
 */
public class FirestoreClient {
    /** The queue all store work runs on. */
    public final AsyncQueue asyncQueue = new AsyncQueue();
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<QueryListener> listeners = new ArrayList<>();

    /** This client is never terminated, so there is nothing to check. */
    public void verifyNotTerminated() {
    }

    /** Applies the mutations in order, with one write time, then tells the changed documents' listeners. */
    public void write(List<? extends Mutation> mutations) {
        Timestamp now = new Timestamp(new Date());
        Set<String> changed = new LinkedHashSet<>();
        for (Mutation mutation : mutations) {
            String path = mutation.key.path;
            documents.put(path, mutation.apply(documents.get(path), now));
            changed.add(path);
        }
        for (QueryListener listener : new ArrayList<>(listeners)) {
            if (changed.contains(listener.query.path)) {
                listener.onDocument(documents.get(listener.query.path));
            }
        }
    }

    /** Adds a listener and hands it the watched document as it is now. */
    public void listen(QueryListener listener) {
        listeners.add(listener);
        listener.onDocument(documents.get(listener.query.path));
    }

    public void stopListening(QueryListener listener) {
        listeners.remove(listener);
    }

    /** The fields of every document directly in the collection, in document-id order. */
    public List<Map<String, Object>> inCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : documents.tailMap(prefix).entrySet()) {
            String path = document.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) < 0) {
                found.add(document.getValue());
            }
        }
        return found;
    }

    /** Drops every document and every listener. */
    public void clear() {
        documents.clear();
        listeners.clear();
    }
}
