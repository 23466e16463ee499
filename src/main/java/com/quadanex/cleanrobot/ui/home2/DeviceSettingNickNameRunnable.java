/*
 * Handles the reply to a nickname change on the device settings screen. When the activity's
 * mResponse reports result 0, it shows a success toast, stores the activity's emptyString as
 * RobotState.robotSn, clears the nickname field, dismisses the nickname dialog and posts a rename
 * MessageEvent on the default EventBus. Any other result only shows a failure toast. The event's
 * info JSON is read from RobotState fields, so those must hold the current device's values when
 * run executes.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class DeviceSettingNickNameRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingNickNameRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Zero is the only result treated as success, and mResponse must already hold the reply
        // when this runs.
        if (this.activity.mResponse.getResult() == 0) {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.setting_nick_name_success));
            // robotSn is overwritten before the event is built, so the alias sent below comes from
            // this new value.
            RobotState.robotSn = this.activity.emptyString;
            if (!TextUtils.isEmpty(RobotState.robotSn)) {
                Locale locale = this.activity.getResources().getConfiguration().locale;
                // Replace the brand prefix of the name when the two brand prefixes match
                if (TextUtils.equals("Acmeclean-", "Brightvac-")
                        && RobotState.robotSn.toLowerCase().startsWith("acmeclean")) {
                    RobotState.robotSn = "Brightvac" + RobotState.robotSn.substring(9);
                }
            }
            this.activity.nickNameText.setText(this.activity.emptyString);
            // The null check covers a nickname dialog that was never created.
            if (this.activity.nickNameDialog != null) {
                this.activity.nickNameDialog.dismiss();
            }
            try {
                JSONObject info = new JSONObject();
                info.put("deviceID", RobotState.currentRoomId);
                info.put("default", RobotState.batteryLevel);
                info.put("sn", RobotState.robotMac);
                // The alias is taken from a local copy, so the prefix rewrite here leaves
                // RobotState.robotSn unchanged.
                String sn = RobotState.robotSn;
                if (!TextUtils.isEmpty(sn)) {
                    Locale locale = this.activity.getResources().getConfiguration().locale;
                    if (TextUtils.equals("Acmeclean-", "Brightvac-") && sn.toLowerCase().startsWith("acmeclean")) {
                        sn = "Brightvac" + sn.substring(9);
                    }
                }
                info.put("alias", sn);
                info.put("version", RobotState.robotVersion);
                info.put("deviceType", RobotState.cleanMode);
                info.put("power_value", RobotState.fanLevel);
                info.put("ctrlversion", RobotState.robotAlias);
                // The posted text is built in pieces: the event marker, a comma, then info=
                // followed by the JSON object's string form, all inside braces.
                StringBuilder message = new StringBuilder();
                message.append("{");
                message.append("event=3");
                message.append("irobotics_RENAME");
                message.append(", ");
                message.append("info=");
                message.append(info);
                message.append("}");
                EventBus.getDefault().post(new MessageEvent(message.toString()));
            } catch (Exception e) {
                Logger2.error(this.activity.TAG, "");
            }
        } else {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.setting_nick_name_failed));
        }
    }
}
