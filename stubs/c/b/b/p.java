// Stand-in for Volley RequestQueue: sends requests on background threads, answers on the main thread.
package c.b.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Request queue; make one with {@code c.b.b.w.m.a(Context)}. */
public class p {
    private final ExecutorService network = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** Adds a request: it is sent on a network thread and its outcome delivered on the main looper. */
    public <T> n<T> a(n<T> request) {
        network.execute(() -> {
            Runnable delivery = request.perform();
            new Handler(Looper.getMainLooper()).post(delivery);
        });
        return request;
    }
}
