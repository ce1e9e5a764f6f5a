// Stand-in for Play services OnCompleteListener: called when a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
