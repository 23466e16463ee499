/*
 * Adapts an RxJava Observer of Result<T> to an ApiResultListener. A successful result goes to
 * onSuccess with its code, message and data, and an unsuccessful one goes to onError. A thrown
 * error is converted by ExceptionHandle into a code and message for onError. onFinish runs after
 * each result and again on completion.
 */
package com.ps.app.main.lib.api;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.utils.ExceptionHandle;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ApiObserver<T> implements Observer<Result<T>> {
    private ApiResultListener<T> apiResultListener;
    private Context context;

    private static final String TAG = ApiObserver.class.getSimpleName();

    public ApiObserver(Context context, ApiResultListener<T> apiResultListener) {
        this.apiResultListener = apiResultListener;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Result<T> response) {
        if (response.isSuccess()) {
            // Both branches pass the data through unchanged, so listeners must accept null as the
            // third argument.
            if (response.getData() == null) {
                apiResultListener.onSuccess(response.getCode(), response.getMsg(), null);
            }else{
                T data = response.getData();
                apiResultListener.onSuccess(response.getCode(), response.getMsg(), data);
            }
        } else {
            // The code goes to the listener beside the message; the screens show both.
            apiResultListener.onError(response.getCode(), response.getMsg());
        }
        apiResultListener.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, "onError: ", e);
        // Passes the Context stored by the constructor to ExceptionHandle along with the
        // throwable.
        ExceptionHandle.ResponeThrowable error = ExceptionHandle.handleException(this.context, e);
        apiResultListener.onError(error.code, error.message);
    }

    @Override
    public void onComplete() {
        apiResultListener.onFinish();
    }
}
