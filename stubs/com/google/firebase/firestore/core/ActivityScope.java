// Stand-in for Firestore's ActivityScope: binding a listener registration to an activity.
package com.google.firebase.firestore.core;

import android.app.Activity;

import com.google.firebase.firestore.ListenerRegistration;

/** ActivityScope. */
public final class ActivityScope {
    private ActivityScope() {
    }

    /**
     * Binds {@code registration} to the activity's lifetime. With a null activity there is nothing to
     * bind to, and the registration is returned unbound (the only use in the app). Binding to a real
     * activity is not supported by this stand-in.
     */
    public static ListenerRegistration bind(Activity activity, ListenerRegistration registration) {
        if (activity != null) {
            throw new UnsupportedOperationException("Cannot bind a registration to an activity");
        }
        return registration;
    }
}
