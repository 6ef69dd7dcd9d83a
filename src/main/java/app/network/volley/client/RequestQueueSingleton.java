// Holds the app's one request queue.
package app.network.volley.client;

import android.content.Context;

import c.b.b.n;
import c.b.b.p;
import c.b.b.w.m;

public class RequestQueueSingleton {
    public static RequestQueueSingleton instance;
    public p requestQueue;

    public RequestQueueSingleton(Context context) {
        requestQueue = m.a(context.getApplicationContext());
    }

    /**
     * The queue is made on the first call and shared by every later caller.
     */
    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(n<T> request) {
        requestQueue.a(request);
    }
}
