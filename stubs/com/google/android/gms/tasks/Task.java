// Stand-in for Play services' Task: an already finished task holding its result or failure.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Every task here is already finished, unlike the real asynchronous Task.
     */
    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
