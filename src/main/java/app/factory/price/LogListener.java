/*
 * Shared Volley listener that logs each response under AppDebug; the response must be a String, as
 * the cast requires.
 */
package app.factory.price;

import android.util.Log;

import com.android.volley.Response;

public final class LogListener implements Response.Listener {
    public static final LogListener INSTANCE = new LogListener();

    private LogListener() {
        super();
    }

    @Override
    public final void onResponse(Object it) {
        Log.d("AppDebug", (String)it);
    }
}
