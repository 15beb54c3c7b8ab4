package com.huawei.hmf.tasks;

/**
 * Stand-in for the HMS task type (not served): the result of one finished HMS call. The sign-in
 * stand-in answers at once, so a task is complete when it is made; a listener added to it is told
 * at once.
 *
 * @param <T> type of the result
 */
public final class Task<T> {
    private final T result;

    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * A task that succeeded with the result.
     */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /**
     * A task that failed with the exception.
     */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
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
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(exception);
        }
        return this;
    }
}
