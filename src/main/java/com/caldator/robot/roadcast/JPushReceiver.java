/*
 * Handles JPush broadcasts by dispatching on the intent action. A registration broadcast stores
 * the registration ID in shared preferences. A received notification is turned into app events
 * according to the keys in its EXTRA JSON, and an opened notification carrying a shareDevice key
 * opens the received-messages screen. Every broadcast first logs its extras through printBundle
 * and parses EXTRA into a string map before the action is checked; custom messages, rich-push
 * callbacks and connection changes are only logged.
 */
package com.caldator.robot.roadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.activity.system.message.MessageReceivedActivity_;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a missing bundle or bad EXTRA JSON, is caught and logged below and
        // ends handling of this broadcast with no other effect.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action, so a broadcast without extras already fails here
            // and goes straight to the catch below.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Gson returns null for a missing EXTRA string, so extraMap can be null; only the two
            // notification branches iterate it.
            final Map<String, String> extraMap = GsonUtils.getGson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), type);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // An empty or missing registration ID leaves the stored value unchanged.
                if (!StringUtils.isEmpty(regId)) {
                    Constant.normalLogger.debug("registraId 不为空");
                    CaldatorApplication.getSharedPreference().registrationID().put(regId);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the notification ID is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                String extraNotificationString = bundle.getString("cn.jpush.android.ALERT");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ALERT: " + extraNotificationString);
                Logger.d(TAG, "extraMap === " + GsonUtils.toJson(extraMap));
                // Each key is tested against every rule, so one notification can trigger several
                // events. For example, extras {"unBinding":"x","sn":"A1"} set isInformation to
                // true and send 1053 with "A1", while the sn key itself matches nothing.
                for (String key : extraMap.keySet()) {
                    // logout and unBinding are matched case-sensitively; the other keys below are
                    // matched ignoring case.
                    if (key.equals("logout")) {
                        String username = extraMap.get("username");
                        //只有当已登录（有token）且是当前用户时才退出登录
                        if (!StringUtils.isEmpty(CaldatorApplication.getSharedPreference().token().get()) && StringUtils.equals(username, CaldatorApplication.getSharedPreference().username().get())) {
                            EventBusUtils.sendEventMsg(1044);
                        }
                    }

                    if (key.equals("unBinding")) {
                        String sn = extraMap.get("sn");
                        // isInformation is set to true before each unbinding, revocation, share or
                        // Wi-Fi unbinding event, but not before logout.
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        EventBusUtils.sendEventMsg(1053, sn);
                    }

                    if (StringUtils.equalsIgnoreCase("revokeBinding", key)) {
                        String sn = extraMap.get("sn");
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        EventBusUtils.sendEventMsg(1052, sn);
                    }

                    if (StringUtils.equalsIgnoreCase("shareDevice", key)) {
                        // 收到分享机器人邀请消息
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        EventBusUtils.sendEventMsg(1050);
                    }

                    // 解绑wifi
                    if (StringUtils.equalsIgnoreCase("unBindingWifi", key)) {
                        CaldatorApplication.getSharedPreference().isInformation().put(true);
                        String sn = extraMap.get("sn");
                        EventBusUtils.sendEventMsg(1051, sn);
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String title = bundle.getString("cn.jpush.android.ALERT");
                // Unlike the received branch, this match is case-sensitive; the new activity gets
                // the whole push bundle as its extras.
                for (String key : extraMap.keySet()) {
                    if (StringUtils.equals("shareDevice", key)) {
                        // 打开应用跳转到消息接收页面
                        Intent i = new Intent(context, MessageReceivedActivity_.class);
                        i.putExtras(bundle);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // Activity; CLEAR_TOP drops activities above an existing instance of the
                        // screen.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);

                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a log string with one line per extra, reading known keys with their typed
        // getters. EXTRA is expanded into one line per JSON field, so EXTRA {"sn":"A1"} yields
        // "key:cn.jpush.android.EXTRA, value: [sn - A1]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds nothing and only logs an info line; a JSON parse error is
                // logged and the remaining keys are still printed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other keys use the untyped get, which prints whatever value type the bundle
                // holds.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
}
