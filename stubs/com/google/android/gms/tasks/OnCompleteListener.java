// Stand-in for Play Services' OnCompleteListener.
package com.google.android.gms.tasks;

/** Called once the task is complete, whether it succeeded or failed. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
