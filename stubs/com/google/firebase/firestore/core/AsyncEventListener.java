// Stand-in for Firestore's AsyncEventListener: delivers events on an executor until muted.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.EventListener;

import java.util.concurrent.Executor;

/** AsyncEventListener. */
public class AsyncEventListener<T> implements EventListener<T> {
    private final Executor executor;
    private final EventListener<T> listener;
    private volatile boolean muted;

    public AsyncEventListener(Executor executor, EventListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onEvent(T value, Exception error) {
        executor.execute(() -> {
            if (!muted) {
                listener.onEvent(value, error);
            }
        });
    }

    /** Stops delivery, also of events already handed to the executor. */
    public void mute() {
        muted = true;
    }
}
