package com.quadanex.cleanrobot.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler whose messages (time-outs, delayed steps) go to the screen's callback.
 */
public class DelayHandler extends Handler {

    private Handler.Callback callback;

    public DelayHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    /** A null callback stops the screen getting messages (after it is destroyed). */
    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public boolean sendMessage(int what) {
        return sendEmptyMessage(what);
    }

    public boolean sendMessageDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendDelayedMessage(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    /** Starts the timer: message what after the delay. */
    public boolean schedule(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    /** Drops the pending messages of this kind. */
    public void cancel(int what) {
        removeMessages(what);
    }

    /** Restarts the time-out: an earlier pending message of the same kind is dropped. */
    public boolean startTimeout(int what, long delayMillis) {
        removeMessages(what);
        return sendEmptyMessageDelayed(what, delayMillis);
    }
}
