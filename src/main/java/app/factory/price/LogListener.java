package app.factory.price;

import android.util.Log;

import c.b.b.q;

/**
 * Stateless response listener that logs responses; one shared instance.
 */
public final class LogListener implements q.b_2 {
    public static final LogListener INSTANCE = new LogListener();

    private LogListener() {
        super();
    }

    @Override
    public final void a(Object it) {
        // The cast fails for a response that is not a String.
        Log.d("AppDebug", (String)it);
    }
}
