// Stand-in for Firestore's ListenerRegistration.
package com.google.firebase.firestore;

/** A listener's registration. */
public interface ListenerRegistration {
    /** Stops the listener; nothing more reaches it. */
    void remove();
}
