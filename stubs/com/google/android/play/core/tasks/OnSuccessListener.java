// Stand-in for Play Core OnSuccessListener.
package com.google.android.play.core.tasks;

/** Gets a task's result. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
