// Stand-in for Firestore's Util: the continuation that turns a write task into a Task<Void>.
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Continuation;

/** Util. */
public final class Util {
    /** What voidErrorTransformer() gives: null on success, the task's exception thrown on failure. */
    public static final Continuation<Void, Void> VOID_ERROR_TRANSFORMER = task -> {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return null;
    };

    private Util() {
    }
}
