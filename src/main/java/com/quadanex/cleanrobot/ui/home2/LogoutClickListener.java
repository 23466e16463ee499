/*
 * Logs the user out. It clears the in-memory robot state, empties the stored user entry, and
 * clears the native user info. It then posts an event string on the default EventBus. The posting
 * comes last, so subscribers run after the state is already cleared.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

class LogoutClickListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    LogoutClickListener(ActivityDeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    @Override
    public void onClick(View v) {
        RobotState.resetState();
        SpUtil.putString(deviceSetting.mContext, "user_info", "user", "");
        NativeCaller.SetUserInfo(0, "");

        MessageEvent event = new MessageEvent("{event=3irobotics_FINISH, info=\"\"}");
        EventBus.getDefault().post(event);

    }
}
