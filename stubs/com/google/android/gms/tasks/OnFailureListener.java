// Stand-in for Play Services' OnFailureListener.
package com.google.android.gms.tasks;

/** Called with the exception of a failed task. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
