/*
 * Switches the connect screen to its success state once the binding animation ends, then posts a
 * binding event on the default EventBus. The event carries a JSON object built from the static
 * fields of RobotState, so those fields must already hold the bound robot's details when the
 * animation finishes. Every view it changes is a field of the owning ActivityDeviceConnect, which
 * it reaches directly.
 */
package com.quadanex.cleanrobot.ui.device;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MessageEvent;
import com.quadanex.cleanrobot.utils.RobotState;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定成功监听
 */
class BindingSuccessListener implements Animation.AnimationListener {
    final ActivityDeviceConnect activity;

    BindingSuccessListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Show the finish image and the connect button, and hide the Wi-Fi tip, so that only the
        // success state stays on screen.
        activity.finishImage.setVisibility(View.VISIBLE);
        activity.bindingText.setText(R.string.device_wifi_binding_success);
        activity.connectButton.setVisibility(View.VISIBLE);
        activity.wifiBindingTip.setVisibility(View.GONE);
        Logger2.info("ActivityDeviceConnect", "Robot binding success!");
        try {
            JSONObject bindingInfo = new JSONObject();
            bindingInfo.put("deviceID", RobotState.currentRoomId);
            bindingInfo.put("default", RobotState.batteryLevel);
            bindingInfo.put("sn", RobotState.robotMac);
            // The alias starts from RobotState.robotSn. An empty or null value skips the prefix
            // block and is put into the object unchanged.
            String alias = RobotState.robotSn;

            if (!TextUtils.isEmpty(alias)) {
                Locale locale = activity.getResources().getConfiguration().locale;

                String oldPrefix = "Acmeclean-";
                String newPrefix = "ZENTO-";

                // 仅当两个前缀相同时才替换别名前缀
                if (TextUtils.equals(oldPrefix, newPrefix) && alias.toLowerCase().startsWith("acmeclean")) {
                    alias = "ZENTO" + alias.substring(9);
                }
            }

            bindingInfo.put("alias", alias);
            bindingInfo.put("version", RobotState.robotVersion + "");
            bindingInfo.put("deviceType", RobotState.deviceType);
            bindingInfo.put("power_value", RobotState.fanLevel);
            bindingInfo.put("ctrlversion", RobotState.robotAlias + "");
            bindingInfo.put("mac", RobotState.robotModel);
            // The posted text is a brace-wrapped event=..., info=... string and is not JSON as a
            // whole. Only the part after info= is JSON text, taken from bindingInfo.toString().
            String msg = "{event=3irobotics_BINDING, info=" + bindingInfo.toString() + "}";
            EventBus.getDefault().post(new MessageEvent(msg));
        } catch (Exception e) {
            Logger2.error("ActivityDeviceConnect", "");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
