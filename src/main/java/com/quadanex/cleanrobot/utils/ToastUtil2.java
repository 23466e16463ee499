/*
 * Shows short toasts through a single shared instance and drops a repeat of the same message
 * within 500 ms of the last one. Only one toast is kept, and it is cancelled before a new one is
 * shown.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {

    private Context context;

    public static ToastUtil2 instance;

    private ToastUtil2(Context context) {
        this.context = context;
    }
    public static ToastUtil2 getInstance(Context context) {
        // The first context passed is kept for the lifetime of the instance; later contexts are
        // ignored.
        if (instance == null) {
            instance = new ToastUtil2(context);
        }
        return instance;
    }

    private String lastMessage = "";
    private long lastShowTime = 0L;
    private long currentTime = 0L;

    private Toast toast = null;

    public void show(String message) {
        if (this.context == null) {
            return;
        }
        if (toast == null) {
            lastMessage = message;
            lastShowTime = System.currentTimeMillis();
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            currentTime = System.currentTimeMillis();
            // Example: "Saved" shows at t=0. Another "Saved" at t=300 is dropped and clears
            // lastMessage. A third "Saved" at t=400 no longer matches, so it shows. In a rapid
            // burst, at most every other repeat is dropped.
            if (lastMessage.equals(message)) {
                if (currentTime - lastShowTime < 500) {
                    lastMessage = "";
                    lastShowTime = System.currentTimeMillis();
                    return;
                }
            }
            // Cancelling first keeps an older toast from staying on screen under the new one.
            toast.cancel();
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            lastMessage = message;
            lastShowTime = System.currentTimeMillis();
        }
        toast.show();
    }

}
