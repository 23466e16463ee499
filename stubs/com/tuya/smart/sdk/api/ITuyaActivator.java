/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * One Wi-Fi pairing run. start() looks for a device waiting in the builder's mode (EZ or AP, from
 * the settings file; in EZ mode the first still waiting, in AP mode the one whose "hotspot" the phone has joined): it
 * reports "device_find", "device_bind_success" and then onActiveSuccess with the device, now in the
 * home the token was taken for. With no such device it ends with an error
 * when the time-out (seconds) runs out.
 */
public class ITuyaActivator {
    private static final long STEP_MS = 1000;
    private final ActivatorBuilder builder;
    private final List<Runnable> pending = new ArrayList<>();

    public ITuyaActivator(ActivatorBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        stop();
        TuyaCloud cloud = TuyaCloud.get();
        ITuyaSmartActivatorListener l = builder.getListener();
        Long homeId = builder.getToken() == null ? null : cloud.tokens.get(builder.getToken());
        if (homeId == null || cloud.myHome(homeId) == null) {
            later(() -> l.onError("TOKEN_INVALID", "pairing token is unknown or expired"), 0);
            return;
        }
        if (builder.getSsid() == null || builder.getSsid().isEmpty()) {
            later(() -> l.onError("SSID_EMPTY", "no Wi-Fi name given"), 0);
            return;
        }
        String mode = builder.getActivatorModel() == ActivatorModelEnum.TY_AP ? "AP" : "EZ";
        JSONObject waiting = "EZ".equals(mode) ? cloud.waiting(mode, null) : null;
        String ssid = phoneSsid();
        for (JSONObject p : cloud.pairing) {
            if (mode.equalsIgnoreCase(p.getString("mode")) && ssid != null && ssid.equals(p.getString("hotspot"))) {
                waiting = p; // the device whose hotspot the phone has joined
            }
        }
        if (waiting == null) {
            later(() -> l.onError("TIMEOUT", "no device in " + mode + " pairing mode answered"),
                    Math.max(1, builder.getTimeOut()) * 1000);
            return;
        }
        JSONObject found = waiting;
        later(() -> l.onStep("device_find", found.getString("uuid")), STEP_MS);
        later(() -> {
            TuyaCloud.Device d = cloud.pair(found, homeId);
            l.onStep("device_bind_success", d.bean);
            later(() -> l.onActiveSuccess(d.bean), STEP_MS);
        }, 2 * STEP_MS);
    }

    /** The Wi-Fi the phone is on (its SSID without quotes), or null. */
    private String phoneSsid() {
        android.content.Context c = builder.getContext();
        android.net.wifi.WifiManager wifi = c == null ? null
                : (android.net.wifi.WifiManager) c.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "");
    }

    private void later(Runnable r, long delayMs) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                r.run();
            }
        };
        pending.add(once);
        TuyaCloud.get().postDelayed(once, delayMs);
    }

    public void stop() {
        for (Runnable r : pending) {
            TuyaCloud.get().cancel(r);
        }
        pending.clear();
    }

    public void onDestroy() {
        stop();
    }
}
