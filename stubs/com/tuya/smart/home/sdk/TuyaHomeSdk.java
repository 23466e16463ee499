/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.api.ITuyaBleManager;
import com.tuya.smart.android.ble.api.ITuyaBleOperator;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaActivatorInstance;
import com.tuya.smart.home.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaPush;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaSmartRequest;
import com.tuya.smart.sdk.api.ITuyaTimerManager;
import com.tuya.smart.standin.TuyaCloud;

/**
 * Entry to the device cloud. Its state (user, homes, devices, ...) is in memory and starts from
 * the settings file standin_devices.json ("tuya" part) on the class path (see TuyaCloud).
 */
public final class TuyaHomeSdk {
    private static final ITuyaUser USER = new ITuyaUser();
    private static final ITuyaHomeManager HOME_MANAGER = new ITuyaHomeManager();
    private static final ITuyaHomeDataManager DATA = new ITuyaHomeDataManager();
    private static final ITuyaDeviceShare SHARE = new ITuyaDeviceShare();
    private static final ITuyaHomeMember MEMBER = new ITuyaHomeMember();
    private static final ITuyaActivatorInstance ACTIVATOR = new ITuyaActivatorInstance();
    private static final ITuyaBleOperator BLE_OPERATOR = new ITuyaBleOperator();
    private static final ITuyaBleManager BLE_MANAGER = new ITuyaBleManager();
    private static final ITuyaSingleTransfer TRANSFER = new ITuyaSingleTransfer();
    private static final ITuyaPush PUSH = new ITuyaPush();
    private static final ITuyaSmartRequest REQUEST = new ITuyaSmartRequest();
    private static final ITuyaTimerManager TIMER = new ITuyaTimerManager();
    private static Application application;

    private TuyaHomeSdk() {
    }

    public static void init(Application app) {
        application = app;
        TuyaCloud.get();
    }

    /**
     * The app key and secret are ignored in this stub, so any values work; the Tuya SDK uses them
     * to identify the app to its cloud.
     */
    public static void init(Application app, String appKey, String appSecret) {
        init(app);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Empty body in this stub, so the flag changes nothing; in the Tuya SDK it turns the SDK's
     * debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Ends the session's channels; the cloud state stays. */
    public static void onDestroy() {
        TRANSFER.stopConnect();
        getSweeperInstance().stopConnectSweeperByteDataChannel();
        BLE_OPERATOR.stopLeScan();
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new ITuyaHome(homeId);
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new ITuyaDevice(devId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new ITuyaOta(devId);
    }

    /** Firmware of a device given with its kind and product id first; the device id is last. */
    public static ITuyaOta newOTAInstance(String type, String productId, String devId) {
        return new ITuyaOta(devId);
    }

    public static ITuyaDeviceShare getDeviceShareInstance() {
        return SHARE;
    }

    public static ITuyaHomeMember getMemberInstance() {
        return MEMBER;
    }

    public static ITuyaActivatorInstance getActivatorInstance() {
        return ACTIVATOR;
    }

    public static ITuyaBleOperator getBleOperator() {
        return BLE_OPERATOR;
    }

    public static ITuyaBleManager getBleManager() {
        return BLE_MANAGER;
    }

    public static ITuyaSingleTransfer getTransferInstance() {
        return TRANSFER;
    }

    public static ITuyaSweeperKit getSweeperInstance() {
        return TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance();
    }

    public static ITuyaPush getPushInstance() {
        return PUSH;
    }

    public static ITuyaSmartRequest getRequestInstance() {
        return REQUEST;
    }

    public static ITuyaTimerManager getTimerManagerInstance() {
        return TIMER;
    }
}
