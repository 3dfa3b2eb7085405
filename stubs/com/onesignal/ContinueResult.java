package com.onesignal;

/**
 * Stand-in part of the OneSignal SDK: the answer to a request, whether it succeeded and its data.
 */
public final class ContinueResult<R> {
    private final boolean isSuccess;
    private final R data;

    public ContinueResult(boolean isSuccess, R data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public R getData() {
        return data;
    }
}
