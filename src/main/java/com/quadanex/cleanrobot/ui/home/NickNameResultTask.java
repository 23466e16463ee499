/*
 * Handles the device's reply to a nickname change on the settings screen. On success it shows a
 * toast and stores the requested name from pendingText in RobotState. It then shows the name in
 * the nickname view, closes the nickname dialog if one exists, and posts a rename event through
 * EventBus carrying the device's current state. On failure it only shows a toast.
 */
package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述：昵称修改结果处理
 */
class NickNameResultTask implements Runnable {
    final ActivityDeviceSetting activity;

    NickNameResultTask(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mResponse.getResult() == 0) {
            ToastUtil2.getInstance(activity).show(activity.getString(R.string.setting_nick_name_success));
            // RobotState fields are static, so the new name is visible to every screen that reads
            // robotSn.
            RobotState.robotSn = activity.pendingText;
            if (!TextUtils.isEmpty(RobotState.robotSn)) {
                Locale locale = activity.getResources().getConfiguration().locale;
                if (TextUtils.equals("Northwind-", "Eastwind-")) {
                    if (RobotState.robotSn.toLowerCase().startsWith("northwind")) {
                        RobotState.robotSn = "Eastwind" + RobotState.robotSn.substring(9);
                    }
                }
            }
            activity.nickNameText.setText(RobotState.robotSn);
            if (activity.nickNameDialog != null) {
                activity.nickNameDialog.dismiss();
            }
            try {
                // The event text is built by hand as "{event=..., info=<json>}", so any subscriber
                // must parse this exact string form. It is not a map.
                JSONObject object = new JSONObject();
                object.put("deviceID", RobotState.currentRoomId);
                object.put("default", RobotState.batteryLevel);
                object.put("sn", RobotState.robotMac);
                String name = RobotState.robotSn;
                if (!TextUtils.isEmpty(name)) {
                    Locale locale = activity.getResources().getConfiguration().locale;
                    if (TextUtils.equals("Northwind-", "Eastwind-")) {
                        if (name.toLowerCase().startsWith("northwind")) {
                            name = "Eastwind" + name.substring(9);
                        }
                    }
                }
                object.put("alias", name);
                object.put("version", RobotState.robotVersion);
                object.put("deviceType", RobotState.cleanMode);
                object.put("power_value", RobotState.fanLevel);
                object.put("ctrlversion", RobotState.robotAlias);
                String info = "{event=3irobotics_RENAME, info=" + object.toString() + "}";
                EventBus.getDefault().post(new MessageEvent(info));
            } catch (Exception e) {
                Logger2.error("ActivityDeviceSetting", "");
            }
        } else {
            ToastUtil2.getInstance(activity).show(activity.getString(R.string.setting_nick_name_failed));
        }
    }
}
