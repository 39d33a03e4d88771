// Stand-in for HMS Core's Task: an already finished result or failure; listeners run when added.
package com.huawei.hmf.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> ofResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> ofException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        // Runs the listener at once on the calling thread, where HMS runs it on the main thread.
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
