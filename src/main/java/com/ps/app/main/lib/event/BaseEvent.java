package com.ps.app.main.lib.event;

/**
 * EventBus message: an int code (see EventConstant and the codes the screens use) and its data.
 */
public class BaseEvent<T> {
    private final int code;
    private final T data;

    public BaseEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
