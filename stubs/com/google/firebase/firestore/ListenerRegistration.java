// Stand-in for Firestore's ListenerRegistration.
package c.e.c.k;

/** A listener's registration. */
public interface r {
    /** Stops the listener; nothing more reaches it. */
    void remove();
}
