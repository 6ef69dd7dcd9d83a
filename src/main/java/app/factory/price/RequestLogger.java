package app.factory.price;

import android.util.Log;

import c.b.b.u;

/**
 * Writes response objects to the debug log.
 */
public class RequestLogger {
    public static void logResponse(u response) {
        Log.d("AppDebug", "start: " + response);
    }
}
