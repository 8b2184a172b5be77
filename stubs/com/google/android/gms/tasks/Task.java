// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), as the
// Firebase Messaging stand-in returns it: a task that is already complete with its result.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(mResult);
        return this;
    }

    /** The task has its result, so it has not failed: the listener is not called. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
