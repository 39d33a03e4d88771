// Stand-in for the Honor ID SDK's Task: an already finished result or failure.
package com.hihonor.cloudservice.tasks;

/**
 * Finished when built, unlike the SDK's Task, which may still be running.
 */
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
}
