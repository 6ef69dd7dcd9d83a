/*
 * Logs a Volley error under AppDebug with a "start: " prefix.
 */
package app.factory.price;

import android.util.Log;

import com.android.volley.VolleyError;

public class RequestLogger {
    public static void logResponse(VolleyError response) {
        Log.d("AppDebug", "start: " + response);
    }
}
