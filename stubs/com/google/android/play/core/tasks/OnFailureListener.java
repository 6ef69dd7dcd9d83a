// Stand-in for Play Core OnFailureListener.
package com.google.android.play.core.tasks;

/** Gets a task's failure. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
