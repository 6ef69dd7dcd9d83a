// Stand-in for Firestore's FirestoreClient: holds the documents of the in-memory store and their listeners.
package c.e.c.k.h0;

import c.e.c.e_2;
import c.e.c.k.j0.p.e;
import c.e.c.k.m0.d;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * FirestoreClient. Documents are kept by slash path ("factory/t1"); the own members below are
 * called only on {@link #c_4}, which runs one task at a time.
 */
public class a0 {
    /** The queue all store work runs on. */
    public final d c_4 = new d();
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<k0> listeners = new ArrayList<>();

    /** verifyNotTerminated: this client is never terminated, so there is nothing to check. */
    public void a() {
    }

    /** Applies the mutations in order, with one write time, then tells the changed documents' listeners. */
    public void write(List<? extends e> mutations) {
        e_2 now = new e_2(new Date());
        Set<String> changed = new LinkedHashSet<>();
        for (e mutation : mutations) {
            String path = mutation.a.b;
            documents.put(path, mutation.apply(documents.get(path), now));
            changed.add(path);
        }
        for (k0 listener : new ArrayList<>(listeners)) {
            if (changed.contains(listener.query.path)) {
                listener.onDocument(documents.get(listener.query.path));
            }
        }
    }

    /** Adds a listener and hands it the watched document as it is now. */
    public void listen(k0 listener) {
        listeners.add(listener);
        listener.onDocument(documents.get(listener.query.path));
    }

    public void stopListening(k0 listener) {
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
