/*
 * Builds and posts a notification for a pushed title and body on a single app channel. It attaches
 * the app's launch intent, so a tap opens the app and auto-cancel then dismisses the notification.
 */
package com.caldator.robot.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caldator.robot.R;

/**
 * Shows a pushed message as a notification that opens the app.
 */
public class NotificationUtils {
    static final String CHANNEL_ID = "caldator_push";

    public static void sendNormalNotification(Context context, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on. Creating a channel whose id already exists does not
        // add a second one, so running this for every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pc_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // The current time cut to an int serves as the id, so each message gets its own
        // notification instead of replacing the last one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
