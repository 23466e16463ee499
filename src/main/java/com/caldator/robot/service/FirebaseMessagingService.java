/*
 * Handles Firebase Cloud Messaging callbacks for the app. onMessageReceived acts only on the data
 * payload. A "link" entry is first shown through NotificationUtils. Then every key is matched
 * against the share, logout and unbinding cases, which set the shared-preference information flag,
 * post an EventBusUtils message and show a local notification. onNewToken registers the new token
 * with the Tuya push service, stores it under "fcm_token" and enqueues UpdateTokenJobService. Both
 * local notification helpers post with the same id 0, so a newer notification replaces an older
 * one.
 */
package com.caldator.robot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.system.message.MessageReceivedActivity_;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.NotificationUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Iterator;
import java.util.Map;

public class FirebaseMessagingService  extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    /**
     * Keys are tested one after another with independent ifs, so a payload holding several action
     * keys runs several actions. Companion keys such as "username" or "sn" are iterated too but
     * match no case.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Runs before the key loop, so a payload with a "link" entry gets that notification in
            // addition to any action below.
            fcmNotification(remoteMessage.getData());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String,String> data = remoteMessage.getData();
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    // A data-only message has no notification part, so the key itself becomes the text.
                    String messageBody = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : key;
                    // Sets the information flag, posts event 1050 and shows a notification that
                    // opens MessageReceivedActivity_ when tapped.
                    if ("shareDevice".equals(key)) {//分享设备
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        EventBusUtils.sendEventMsg(1050);

                        Intent intent = new Intent(this, MessageReceivedActivity_.class);
                        // CLEAR_TOP closes any activities above an existing instance of the target
                        // in the task rather than stacking another on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0
                        // is reused for every share notification.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

                        sendNotificationWithIntent(messageBody,pendingIntent);
                    }
                    if ("logout".equals(key)) {//同一账户在多个地方登录
                        // The warning appears only when a token is stored and the payload username
                        // equals the stored one. For example, stored user "a" with a token and
                        // payload "a" notifies and schedules the job, while payload "b" does
                        // nothing.
                        String name = data.get("username");
                        boolean isLogin = !StringUtils.isEmpty(CaldatorApplication.getSharedPreference().token().get()) && StringUtils.equals(name, CaldatorApplication.getSharedPreference().username().get());
                        if (isLogin){//用户在登录状态下，才去提示用户账号已在别处登录的情况
                            sendNormalNotification(getResources().getString(R.string.pc_force_offline));
                            scheduleJob();
                        }
                    }
                    // Matched with case-sensitive equals, unlike the two cases below, so
                    // "unbinding" in lower case falls through; posts event 1053 with the payload
                    // sn.
                    if ("unBinding".equals(key)) {//解绑设备
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        sendNormalNotification(messageBody);
                        EventBusUtils.sendEventMsg(1053,data.get("sn"));
                    }

                    // Case-insensitive match; posts event 1052 with the payload sn, which is null
                    // if the payload has no "sn" key.
                    if (StringUtils.equalsIgnoreCase("revokeBinding",key)) {
                      //共享设备解绑
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        sendNormalNotification(messageBody);
                        EventBusUtils.sendEventMsg(1052,data.get("sn"));
                    }
                    // Case-insensitive like the case above; posts event 1051 with the sn.
                    if (StringUtils.equalsIgnoreCase("unBindingWifi",key)) {//wifi 解绑操作
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        sendNormalNotification(messageBody);
                        EventBusUtils.sendEventMsg(1051,data.get("sn"));
                    }
                 }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Reads the title from the link's "ct" query parameter and the body from "cc". For a link
     * ending in "?ct=Hi&cc=Done" the notification shows "Hi" and "Done", and a missing parameter
     * gives null.
     */
    private void fcmNotification(Map<String, String> map) {
        LogUtils.d("Fetching FCM From: = " + map);
        if (map.containsKey("link")){
            Uri uri = Uri.parse(map.get("link"));
            String title = uri.getQueryParameter("ct");
            String body = uri.getQueryParameter("cc");
            NotificationUtils.sendNormalNotification(this.getApplicationContext(),title,body);
        }

    }


    /**
     * Enqueues FirebaseJobService under the tag "logout-job" with the builder's default trigger
     * and options. mustSchedule throws instead of returning a failure code if the dispatcher
     * rejects the job.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                .setService(com.caldator.robot.service.FirebaseJobService.class)
                .setTag("logout-job")
                .build();

        dispatcher.mustSchedule(myJob);
    }

    /**
     * The Tuya registration and the update job both start from this token, and neither waits for
     * the other's result.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        registerDevice(token);
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        scheduleUpdateTokenJob(token);
    }

    /**
     * Registers the FCM token with the Tuya push service (platform "fcm").
     * @param token
     */
    private void registerDevice(String token) {
        // Both callbacks only log, so a failed registration is not retried here.
        TuyaHomeSdk.getPushInstance().registerDevice(token, "fcm", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtils.d("registerDevice----->>>> code = " + code + " ,error = " + error);
            }

            @Override
            public void onSuccess() {
                LogUtils.d("registerDevice----->>>> onSuccess");
            }
        });
    }

    /**
     * 初始化 延迟启动更换fcm_token
     */
    private void scheduleUpdateTokenJob(String fcmToken) {
        // An empty token returns before anything is stored, leaving any earlier "fcm_token" value
        // in place.
        if (StringUtils.isEmpty(fcmToken)) return;
        // The token is written before the job is enqueued, so the stored value is already current
        // when the job is scheduled.
        SPStaticUtils.put("fcm_token",fcmToken);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                .setService(UpdateTokenJobService.class)
                .setTag("update-token_job")
                .build();

        dispatcher.mustSchedule(myJob);
    }

    /**
     * Shows a notification with the default sound and no content intent, titled with the app name
     * plus "- FCM".
     */
    private void sendNormalNotification(String message){
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name)+"- FCM")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Id 0 is also used by sendNotificationWithIntent, so each new notification from this
        // service replaces the one still showing.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }

    /**
     * Same as sendNormalNotification except that tapping the notification fires the given
     * PendingIntent.
     */
    private void sendNotificationWithIntent(String messageBody,PendingIntent pendingIntent) {
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name)+"- FCM")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }

}
