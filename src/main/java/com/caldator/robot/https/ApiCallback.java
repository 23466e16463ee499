package com.caldator.robot.https;

import android.content.Context;

import com.caldator.robot.R;
import com.caldator.robot.bean.Result;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of one app-server request: code 0 goes to onSuccess with the payload, any other code
 * and every transport error to onFailure; onFinish follows either.
 */
public abstract class ApiCallback<M> extends Subscriber<Result<M>> {
    /** Codes of onFailure for errors that carry no server code. */
    public static final int CODE_NETWORK = -1;
    public static final int CODE_UNKNOWN = -2;

    protected Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(int code, String msg, M model);

    public abstract void onFailure(int code, String msg);

    public abstract void onFinish();

    @Override
    public void onNext(Result<M> result) {
        if (result == null) {
            onFailure(CODE_UNKNOWN, text(R.string.pc_server_error));
        } else if (result.getCode() == 0) {
            onSuccess(result.getCode(), result.getMsg(), result.getData());
        } else {
            onFailure(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(((HttpException) e).code(), text(R.string.pc_server_error));
        } else if (e instanceof IOException) {
            onFailure(CODE_NETWORK, text(R.string.pc_request_network_error));
        } else {
            onFailure(CODE_UNKNOWN, String.valueOf(e.getMessage()));
        }
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    private String text(int res) {
        return context != null ? context.getString(res) : "";
    }
}
