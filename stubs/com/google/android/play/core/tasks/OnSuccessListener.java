package com.google.android.play.core.tasks;

/** Stand-in for Play Core's OnSuccessListener (not served here): given a Task's result when it succeeded. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
