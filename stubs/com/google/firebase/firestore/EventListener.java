// Stand-in for Firestore's EventListener.
package com.google.firebase.firestore;

/** Gets each new value, or an error (then the value is null). */
public interface EventListener<T> {
    void onEvent(T value, Exception error);
}
