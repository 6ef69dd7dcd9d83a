// Stand-in for Firestore's Util: the continuation that turns a write task into a Task<Void>.
package c.e.c.k.m0;

import c.e.a.a.j.a;

/** Util. */
public final class u {
    /** voidErrorTransformer: null on success, the task's exception thrown on failure. */
    public static final a<Void, Void> b = task -> {
        if (!task.d()) {
            throw task.getException();
        }
        return null;
    };

    private u() {
    }
}
