package com.zalrerix.control.device;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.Map;

/**
 * Commands to one Ld robot through its Tuya device, on the robot's data points: 102 pause, 103 go
 * charging, 104 clean mode (starts cleaning), 141 sound off, 145 sweep or mop; it reports 105 work status, 106 battery,
 * 107 cleaning time and 108 cleaned area. The work state is the robot's own 105, not the command points it took.
 */
public class DeviceManager {
    /** sweepStatus values. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SWEEPING = 1;
    public static final int STATUS_CHARGING = 2;

    private final ITuyaDevice mDevice;

    public DeviceManager(ITuyaDevice device) {
        mDevice = device;
    }

    /** Starts cleaning the whole home; mode -1 is the robot's default (smart) mode. */
    public void startTotalSweep(int mode, IResultCallback callback) {
        send("104", "smart", callback);
    }

    /** Starts cleaning in a clean mode of data point 104: "curpointing" a spot, "total" the whole home. */
    public void startSweep(String mode) {
        send("104", mode, null);
    }

    /** Data point 145: mop only, or sweep only. */
    public void setMopOnly(boolean mop) {
        send("145", mop ? "mopOnly" : "sweepOnly", null);
    }

    public void pauseDevice() {
        send("102", true, null);
    }

    public void backCharge() {
        send("103", true, null);
    }

    public void setMute(boolean mute) {
        send("141", mute, null);
    }

    private void send(String dp, Object value, IResultCallback callback) {
        JSONObject dps = new JSONObject();
        dps.put(dp, value);
        mDevice.publishDps(dps.toJSONString(), callback != null ? callback : new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logutils.e("publishDps error " + code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** The work state (sweepStatus, battery, sweepTime, sweepArea, mute) in the reported data points. */
    public static JSONObject readState(Map<String, Object> dps) {
        JSONObject state = new JSONObject();
        if (dps == null) {
            return state;
        }
        if (dps.get("105") != null) {
            state.put("sweepStatus", statusOf(String.valueOf(dps.get("105"))));
        }
        if (dps.get("106") instanceof Number) state.put("battery", dps.get("106"));
        if (dps.get("107") instanceof Number) state.put("sweepTime", dps.get("107"));
        if (dps.get("108") instanceof Number) state.put("sweepArea", dps.get("108"));
        if (dps.get("141") instanceof Boolean) state.put("mute", dps.get("141"));
        return state;
    }

    /** Only the robot's clean modes read as cleaning; any other value (another device's 105) reads idle. */
    private static int statusOf(String status) {
        switch (status) {
            case "chargring":
            case "fullcharge":
            case "tocharge":
                return STATUS_CHARGING;
            case "smart":
            case "total":
            case "curpointing":
                return STATUS_SWEEPING;
            default:
                return STATUS_IDLE;
        }
    }
}
