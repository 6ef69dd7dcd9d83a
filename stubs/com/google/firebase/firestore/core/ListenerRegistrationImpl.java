// Stand-in for Firestore's ListenerRegistrationImpl: the registration of one document listener.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.ListenerRegistration;

/** ListenerRegistrationImpl. */
public class ListenerRegistrationImpl implements ListenerRegistration {
    private final FirestoreClient client;
    private final QueryListener queryListener;
    private final AsyncEventListener<?> asyncListener;

    public ListenerRegistrationImpl(FirestoreClient client, QueryListener queryListener,
                                    AsyncEventListener<?> asyncListener) {
        this.client = client;
        this.queryListener = queryListener;
        this.asyncListener = asyncListener;
    }

    @Override
    public void remove() {
        asyncListener.mute();
        client.asyncQueue.enqueueAndForget(() -> client.stopListening(queryListener));
    }
}
