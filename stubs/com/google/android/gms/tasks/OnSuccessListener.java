// Stand-in for Google Play services' OnSuccessListener (play-services-tasks); see Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
