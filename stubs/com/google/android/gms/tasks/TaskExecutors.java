// Stand-in for Play Services' TaskExecutors: the main-thread executor.
package c.e.a.a.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Task executors. */
public final class i {
    /** MAIN_THREAD: posts each runnable to the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);

    private i() {
    }
}
