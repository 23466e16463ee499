package com.ps.app.main.lib.api;

/**
 * Result of one server request as ApiObserver hands it on.
 */
public interface ApiResultListener<T> {
    void onSuccess(int code, String msg, T data);

    void onError(int code, String msg);

    void onFinish();
}
