// Stand-in for Firestore's AsyncEventListener: delivers events on an executor until muted.
package c.e.c.k.h0;

import c.e.c.k.g;

import java.util.concurrent.Executor;

/** AsyncEventListener. */
public class l<T> implements g<T> {
    private final Executor executor;
    private final g<T> listener;
    private volatile boolean muted;

    public l(Executor executor, g<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(T value, Exception error) {
        executor.execute(() -> {
            if (!muted) {
                listener.a(value, error);
            }
        });
    }

    /** Stops delivery, also of events already handed to the executor. */
    public void mute() {
        muted = true;
    }
}
