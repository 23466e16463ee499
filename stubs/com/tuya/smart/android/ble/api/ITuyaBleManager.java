/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.ble.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.standin.TuyaCloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bluetooth pairing of a Wi-Fi device: data holds "ssid", "password" and the pairing "token".
 * The device with the uuid joins the token's home and onSuccess gets it.
 */
public class ITuyaBleManager {
    private static final long PAIR_MS = 2000;
    private final Map<String, Runnable> pending = new LinkedHashMap<>();

    public void startBleConfig(long homeId, String uuid, Map<String, Object> data, ITuyaBleConfigListener listener) {
        stopBleConfig(uuid);
        TuyaCloud cloud = TuyaCloud.get();
        Object token = data == null ? null : data.get("token");
        Long tokenHome = token == null ? null : cloud.tokens.get(String.valueOf(token));
        JSONObject waiting = uuid == null ? null : cloud.waiting("BLE", uuid);
        String code;
        String msg;
        if (tokenHome == null || tokenHome != homeId || cloud.myHome(homeId) == null) {
            code = "TOKEN_INVALID";
            msg = "pairing token is unknown or for another home";
        } else if (waiting == null) {
            code = "DEVICE_NOT_FOUND";
            msg = "no device " + uuid + " in Bluetooth pairing mode";
        } else if (data.get("ssid") == null || String.valueOf(data.get("ssid")).isEmpty()) {
            code = "SSID_EMPTY";
            msg = "no Wi-Fi name given";
        } else {
            Runnable r = () -> {
                pending.remove(uuid);
                listener.onSuccess(cloud.pair(waiting, homeId).bean);
            };
            pending.put(uuid, r);
            cloud.postDelayed(r, PAIR_MS);
            return;
        }
        cloud.post(() -> listener.onFail(code, msg, null));
    }

    public void stopBleConfig(String uuid) {
        Runnable r = pending.remove(uuid);
        if (r != null) {
            TuyaCloud.get().cancel(r);
        }
    }
}
