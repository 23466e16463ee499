/*
 * Handles the confirm click of the nickname dialog. An empty name or one that filterInvalidChars
 * would change gets a toast; otherwise command 2023 is sent with RobotState.currentRoomId and the
 * name.
 */
package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.ArrayList;

/**
 * 设备设置 - 昵称修改
 */
class DeviceSettingNickNameClickListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    DeviceSettingNickNameClickListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View view) {
        // The typed name is kept in setting.pendingText, where other code on the activity can read
        // it after this click.
        setting.pendingText = setting.nickNameDialog.getInputText();// 昵称
        if (!TextUtils.isEmpty(setting.pendingText)) {
            // Valid only when filtering changes nothing: a name that loses any character to
            // filterInvalidChars no longer equals its filtered form and gets the not-supported
            // toast.
            if (setting.pendingText.equals(setting.filterInvalidChars(setting.pendingText))) {
                ArrayList data = NativeCallerManager.getInstance().getParams();
                // Parameter order matters: the room id as a string goes first, the nickname
                // second.
                data.add(RobotState.currentRoomId + "");
                data.add(setting.pendingText);
                NativeCallerManager.getInstance().sendCommand(setting, 2023, data);
            } else {
                ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_nick_name_not_support));
            }
        } else {
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.setting_nick_name_not_null));
        }
    }
}
