/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.ble.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/** Bluetooth scan: finds the devices waiting in BLE pairing mode (from the settings file). */
public class ITuyaBleOperator {
    private static final long STEP_MS = 500;
    private final List<Runnable> pending = new ArrayList<>();

    public void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response) {
        stopLeScan();
        TuyaCloud cloud = TuyaCloud.get();
        long at = 0;
        for (JSONObject p : new ArrayList<>(cloud.pairing)) {
            if (!"BLE".equalsIgnoreCase(p.getString("mode")) || (at += STEP_MS) > timeoutMs) {
                continue;
            }
            ScanDeviceBean bean = new ScanDeviceBean();
            bean.setId(p.getString("uuid"));
            bean.setUuid(p.getString("uuid"));
            bean.setProductId(p.getString("productId"));
            bean.setName(p.getString("name"));
            bean.setMac(p.getString("mac"));
            bean.setAddress(p.getString("mac"));
            bean.setConfigType("config_type_wifi");
            bean.setDeviceType(type.name());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    pending.remove(this);
                    if (cloud.pairing.contains(p)) {
                        response.onResult(bean);
                    }
                }
            };
            pending.add(r);
            cloud.postDelayed(r, at);
        }
    }

    public void stopLeScan() {
        for (Runnable r : pending) {
            TuyaCloud.get().cancel(r);
        }
        pending.clear();
    }
}
