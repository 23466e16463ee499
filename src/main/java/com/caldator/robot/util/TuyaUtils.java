package com.caldator.robot.util;

import android.app.Activity;

import com.caldator.robot.CaldatorApplication;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Short calls into the Tuya home SDK for the device screens.
 */
public class TuyaUtils {

    /** The device's cached data, or null when the home doesn't hold it. */
    public static DeviceBean getDevice(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** Control object of one device (commands, rename, remove, reset). */
    public static ITuyaDevice getTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    /** The device's data points (id -> value); empty when the device isn't known. */
    public static Map<String, Object> getDp(String devId) {
        DeviceBean device = getDevice(devId);
        return device == null || device.getDps() == null ? new HashMap<>() : device.getDps();
    }

    public static void removeDevice(DeviceBean device, IResultCallback callback) {
        getTuyaDevice(device.getDevId()).removeDevice(callback);
    }

    /** A network-setup token for the current home. */
    public static void getTuyaToken(ITuyaActivatorGetToken callback) {
        long homeId = CaldatorApplication.getSharedPreference().currentHomeId().get();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, callback);
    }

    public static ITuyaActivator activator(ActivatorBuilder builder) {
        return TuyaHomeSdk.getActivatorInstance().newActivator(builder);
    }

    public static <T> void requestWithApiName(String apiName, String version, Map<String, Object> params,
                                              Class<T> type, ITuyaDataCallback<T> callback) {
        TuyaHomeSdk.getRequestInstance().requestWithApiName(apiName, version, params, type, callback);
    }

    /**
     * The ps library's device settings screen (name, sharing, firmware, removal) for a cooker, as
     * the device list opens the fryers: admin, a shared device under home 0.
     */
    public static void openSettings(Activity activity, String devId) {
        DeviceBean device = getDevice(devId);
        SharedPreferencesInterface_ prefs = CaldatorApplication.getSharedPreference();
        CommonSettingBean bean = new CommonSettingBean();
        bean.setAdmin(true);
        bean.setShare(device.getIsShare());
        bean.setHomeId(device.getIsShare() ? 0 : prefs.currentHomeId().get());
        bean.setCountryCode(prefs.countryCode().get());
        bean.setDeviceId(devId);
        bean.setDeviceName(device.getName());
        CommonSettingActivity.skip(activity, bean);
    }

    public static void logout(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }
}
