// Stand-in for Play Core TaskExecutors: the main-thread executor.
package c.e.a.c.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Task executors. */
public final class d_2 {
    /** Posts each runnable to the main looper. */
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);

    private d_2() {
    }
}
