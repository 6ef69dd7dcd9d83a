// Stand-in for Firestore's EventManager: here only the holder of ListenOptions.
package com.google.firebase.firestore.core;

/** EventManager; listeners are kept by {@link FirestoreClient}. */
public final class EventManager {
    private EventManager() {
    }

    /** ListenOptions. The store has no metadata, so these flags change nothing. */
    public static class ListenOptions {
        /** Include document metadata changes. */
        public boolean includeDocumentMetadataChanges;
        /** Include query metadata changes. */
        public boolean includeQueryMetadataChanges;
        /** Wait for a server sync. */
        public boolean waitForSyncWhenOnline;
    }
}
