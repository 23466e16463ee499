package com.zalrerix.control.device;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.Map;

/**
 * Commands to one Ld robot through its Tuya device. The robot talks in messages (a SocketResponse
 * as JSON, hex-coded) on data point 102; its work state travels as type 21011 with data such as
 * {"sweepStatus":1,"battery":80,"sweepTime":12,"sweepArea":20,"mute":false}.
 */
public class DeviceManager {
    public static final String DP_MESSAGE = "102";
    public static final int TYPE_WORK_STATE = 21011;
    /** sweepStatus values. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SWEEPING = 1;
    public static final int STATUS_CHARGING = 2;

    private final ITuyaDevice mDevice;

    public DeviceManager(ITuyaDevice device) {
        mDevice = device;
    }

    /** Starts cleaning the whole home; mode -1 is the robot's default mode. */
    public void startTotalSweep(int mode, IResultCallback callback) {
        JSONObject data = new JSONObject();
        data.put("sweepStatus", STATUS_SWEEPING);
        data.put("mode", mode);
        send(data, callback);
    }

    public void pauseDevice() {
        JSONObject data = new JSONObject();
        data.put("sweepStatus", STATUS_IDLE);
        send(data, null);
    }

    public void backCharge() {
        JSONObject data = new JSONObject();
        data.put("sweepStatus", STATUS_CHARGING);
        send(data, null);
    }

    public void setMute(boolean mute) {
        JSONObject data = new JSONObject();
        data.put("mute", mute);
        send(data, null);
    }

    private void send(JSONObject data, IResultCallback callback) {
        String message = JSONObject.toJSONString(new SocketResponse(TYPE_WORK_STATE, "", data.toJSONString()));
        JSONObject dps = new JSONObject();
        dps.put(DP_MESSAGE, StringUtil.toHex(message));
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

    /** The work state in the device's data points (empty when it has sent none). */
    public static JSONObject readState(Map<String, Object> dps) {
        Object hex = dps == null ? null : dps.get(DP_MESSAGE);
        SocketResponse response = hex == null ? null : StringUtil.parseStringByResponse(StringUtil.fromHex(String.valueOf(hex)));
        if (response == null || response.getInfoType() != TYPE_WORK_STATE || response.getData() == null) {
            return new JSONObject();
        }
        try {
            JSONObject state = JSONObject.parseObject(response.getData());
            return state == null ? new JSONObject() : state;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }
}
