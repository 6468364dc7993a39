package com.google.android.play.core.tasks;

/** Stand-in for Play Core's OnCompleteListener (not served here): told when a Task is done. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
