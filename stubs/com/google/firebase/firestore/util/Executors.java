// Stand-in for Firestore's Executors: the callback and direct executors.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;

/** Executors. */
public final class Executors {
    /** The main thread. */
    public static final Executor DEFAULT_CALLBACK_EXECUTOR =
            com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
    /** Runs each runnable at once on the calling thread. */
    public static final Executor DIRECT_EXECUTOR = Runnable::run;

    private Executors() {
    }
}
