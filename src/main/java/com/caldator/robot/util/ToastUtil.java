/*
 * Keeps the last toast in a static field so that each new message cancels it before its own toast
 * shows. All three public methods show a short toast.
 */
package com.caldator.robot.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts from any screen; one toast at a time, the newest replaces the one showing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A null context or null or empty text shows nothing and leaves the current toast up. The
     * application context keeps the toast from holding a screen.
     */
    private static void show(Context context, CharSequence msg, int duration) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
