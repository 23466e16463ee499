/*
 * Validates the nickname typed in the dialog. If it is non-empty and filterInvalidChars leaves it
 * unchanged, it sets the robot_device_name preference to true and sends request 2023 with the room
 * id and the name.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.ArrayList;

class NickNameSaveClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    NickNameSaveClickListener(ActivityDeviceSetting setting) {
        deviceSetting = setting;
    }
    @Override
    public void onClick(View view) {
        // The text is stored on the activity field before validation, so that field holds the last
        // attempted name even when it is rejected.
        deviceSetting.emptyString = deviceSetting.nickNameDialog.getText();
        if(TextUtils.isEmpty(deviceSetting.emptyString)){
            ToastUtil2.getInstance(deviceSetting).show(deviceSetting.getString(R.string.setting_nick_name_not_null));
        }else if(!deviceSetting.emptyString.equals(deviceSetting.filterInvalidChars(deviceSetting.emptyString))){
            ToastUtil2.getInstance(deviceSetting).show(deviceSetting.getString(R.string.setting_nick_name_not_support));
        }else {
            SpUtil.putBoolean(deviceSetting, "robot_device_list", "robot_device_name", true);
            ArrayList<String> arrayList = NativeCallerManager.getInstance().newParams();
            // Parameter order is room id first, as a decimal string, then the name.
            arrayList.add(""+ RobotState.currentRoomId);
            arrayList.add(deviceSetting.emptyString);
            NativeCallerManager.getInstance().sendRequest(deviceSetting, 2023, arrayList);
        }
    }
}
