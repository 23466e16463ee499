/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.standin.TuyaCloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handle on one device. publishDps sends data points to the device, which takes those that fit
 * its schema and reports them, with the state they lead to (TuyaCloud.answer), through the
 * registered IDevListener (onDpUpdate). A robot's request on its transfer channel (dp 127) is
 * answered with what the robot holds (M7Transfer).
 */
public class ITuyaDevice {
    private final String devId;

    public ITuyaDevice(String devId) {
        this.devId = devId;
    }

    public void registerDevListener(IDevListener listener) {
        TuyaCloud.get().setDevListener(this, devId, listener);
    }

    public void unRegisterDevListener() {
        TuyaCloud.get().setDevListener(this, devId, null);
    }

    /** dps: a JSON object of dp id to value, e.g. {"1":true}. */
    public void publishDps(String dps, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        String error = null;
        String code = null;
        Map<String, Object> values = new LinkedHashMap<>();
        if (d == null) {
            code = "DEVICE_NOT_FOUND";
            error = "no such device";
        } else if (!d.bean.getIsOnline()) {
            code = "DEVICE_OFFLINE";
            error = "device is offline";
        } else {
            try {
                JSONObject json = JSON.parseObject(dps);
                if (json == null || json.isEmpty()) {
                    throw new IllegalArgumentException("no data points");
                }
                values.putAll(json);
            } catch (RuntimeException e) {
                code = "11001";
                error = "data format error";
            }
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String why = error != null ? null : TuyaCloud.checkDp(d.bean.getSchemaMap().get(e.getKey()), e.getValue());
                if (why != null) {
                    code = "DP_INVALID";
                    error = why;
                }
            }
        }
        if (error != null) {
            String c = code, m = error;
            cloud.post(() -> callback.onError(c, m));
            return;
        }
        cloud.post(callback::onSuccess);
        com.tuya.smart.standin.M7Transfer.take(d, values);
        if (!values.isEmpty()) {
            cloud.report(d, cloud.answer(d, values));
        }
    }

    public void renameDevice(String name, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null || d.bean.getIsShare()) {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "PERMISSION_DENIED",
                    d == null ? "no such device" : "only the owner can rename the device"));
        } else if (name == null || name.trim().isEmpty()) {
            cloud.post(() -> callback.onError("NAME_EMPTY", "name is empty"));
        } else {
            d.bean.setName(name);
            cloud.post(callback::onSuccess);
            cloud.infoChanged(d);
        }
    }

    /** Unbinds the device from its home; its listeners get onRemoved. */
    public void removeDevice(IResultCallback callback) {
        remove(callback);
    }

    /** Resets the device and unbinds it from its home; its listeners get onRemoved. */
    public void resetFactory(IResultCallback callback) {
        remove(callback);
    }

    private void remove(IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null || d.bean.getIsShare()) {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "PERMISSION_DENIED",
                    d == null ? "no such device" : "a shared device is removed with removeReceivedDevShare"));
            return;
        }
        cloud.post(callback::onSuccess);
        cloud.removeDevice(d);
    }

    public void onDestroy() {
        unRegisterDevListener();
    }
}
