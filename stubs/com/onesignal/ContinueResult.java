package com.onesignal;

/**
 * Stand-in part of the OneSignal SDK: the answer to a request, whether it succeeded, its data
 * and, on failure, its throwable.
 */
public final class ContinueResult<R> {
    private final boolean isSuccess;
    private final R data;
    private final Throwable throwable;

    public ContinueResult(boolean isSuccess, R data, Throwable throwable) {
        this.isSuccess = isSuccess;
        this.data = data;
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public R getData() {
        return data;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
