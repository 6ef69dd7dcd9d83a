// Stand-in for Play Services' Preconditions: argument checks, and binding a registration to an activity.
package c.e.a.a.c.n;

import android.app.Activity;

import c.e.c.k.r;

/** Preconditions. */
public final class o {
    private o() {
    }

    /** checkNotNull: returns {@code reference}, or throws a NullPointerException with {@code message}. */
    public static <T> T c(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Binds {@code registration} to the activity's lifetime. With a null activity there is nothing to
     * bind to, and the registration is returned unbound (the only use in the app). Binding to a real
     * activity is not supported by this stand-in.
     */
    public static r a(Activity activity, r registration) {
        if (activity != null) {
            throw new UnsupportedOperationException("Cannot bind a registration to an activity");
        }
        return registration;
    }
}
