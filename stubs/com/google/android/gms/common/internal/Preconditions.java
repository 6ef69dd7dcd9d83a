// Stand-in for Play Services' Preconditions: argument checks.
package com.google.android.gms.common.internal;

/** Preconditions. */
public final class Preconditions {
    private Preconditions() {
    }

    /** Returns {@code reference}, or throws a NullPointerException with {@code message}. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
