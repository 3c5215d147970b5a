// Stand-in for the Play services listener told of a task's result when it succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
