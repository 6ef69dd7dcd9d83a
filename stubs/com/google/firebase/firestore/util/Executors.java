// Stand-in for Firestore's Executors: the callback and direct executors.
package c.e.c.k.m0;

import java.util.concurrent.Executor;

/** Executors. */
public final class m {
    /** DEFAULT_CALLBACK_EXECUTOR: the main thread. */
    public static final Executor a = c.e.a.a.j.i.a;
    /** DIRECT_EXECUTOR: runs each runnable at once on the calling thread. */
    public static final Executor b = Runnable::run;

    private m() {
    }
}
