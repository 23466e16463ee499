package com.zalrerix.ldhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.zalrerix.activity.HomepageActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.javabean.LdMsgEvent;

import org.greenrobot.eventbus.EventBus;

/** How the app opens the Ld module, and how the module asks the app to act on a device. */
public class SdkHelper {
    /** Opens the robot's home page for the Tuya device of the app's current home. */
    public static void startHomePage(Activity activity, String devId, long homeId, int countryCode, DeviceBean deviceBean) {
        setCurrentRobot(activity, devId, homeId, countryCode, deviceBean);
        Intent intent = new Intent(activity, HomepageActivity.class);
        intent.putExtra(HomepageActivity.DEV_ID, devId);
        intent.putExtra(HomepageActivity.HOME_ID, homeId);
        intent.putExtra(HomepageActivity.COUNTRY_CODE, countryCode);
        activity.startActivity(intent);
    }

    /** Makes the robot the one the module's screens (more functions, share, maps) act on. */
    public static void setCurrentRobot(Context context, String devId, long homeId, int countryCode, DeviceBean deviceBean) {
        UserData userData = MyApplication.getMyApplication().getUserData();
        userData.setDevId(devId);
        userData.setNowSn(devId);
        userData.setHomeId(homeId);
        userData.setAreaCode(countryCode);
        if (deviceBean != null) {
            userData.setDeviceName(deviceBean.getName());
            userData.setMachineName(deviceBean.getName());
            userData.setProductUrl(deviceBean.getIconUrl());
        }
        userData.saveToSharePreferences(context);
    }

    /**
     * msgType: 0 rename, 1 delete, 2 share, 3 remove a share user, 4 Alexa linking (see LdMsgEvent).
     * A rename also names the robot on Tuya, where the module lists it.
     */
    public static void sendLdMsg(int msgType, String devId, String dataStr) {
        if (msgType == 0) {
            TuyaHomeSdk.newDeviceInstance(devId).renameDevice(dataStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Logutils.e("renameDevice error " + code + " " + error);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        EventBus.getDefault().post(new LdMsgEvent(msgType, devId, dataStr));
    }
}
