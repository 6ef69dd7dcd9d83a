// Stand-in for Firestore's listen task (class name chosen here): starts a document listener.
package com.google.firebase.firestore.core;

/** Runnable for the client's queue: registers the listener, which gets the document at once. */
public class ListenRunnable implements Runnable {
    private final FirestoreClient client;
    private final QueryListener listener;

    public ListenRunnable(FirestoreClient client, QueryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.listen(listener);
    }
}
