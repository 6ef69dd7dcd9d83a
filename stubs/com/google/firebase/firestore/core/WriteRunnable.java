// Stand-in for Firestore's write task (class name chosen here): applies a write's mutations.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.model.mutation.Mutation;

import java.util.List;

/** Runnable for the client's queue: writes, then completes the source (or fails it on an error). */
public class WriteRunnable implements Runnable {
    private final FirestoreClient client;
    private final List<? extends Mutation> mutations;
    private final TaskCompletionSource<Void> source;

    public WriteRunnable(FirestoreClient client, List<? extends Mutation> mutations,
                         TaskCompletionSource<Void> source) {
        this.client = client;
        this.mutations = mutations;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            client.write(mutations);
        } catch (RuntimeException e) {
            source.setException(e);
            return;
        }
        source.setResult(null);
    }
}
