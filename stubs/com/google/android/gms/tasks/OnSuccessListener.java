// Stand-in for Play Services' OnSuccessListener.
package com.google.android.gms.tasks;

/** Called with the result of a successful task. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
