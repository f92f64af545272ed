// Stand-in for Play services' Tasks: makes finished tasks and waits for them.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public class Tasks {

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> T await(Task<T> task) throws ExecutionException {
        // Unlike the real await, this does not refuse the main thread.
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
