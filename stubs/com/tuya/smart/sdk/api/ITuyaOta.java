/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Firmware of one device. startOta upgrades every module with a newer version: the device reports
 * status 2, progress 0 to 100, then success, and the module's current version becomes the new one.
 */
public class ITuyaOta {
    private static final long STEP_MS = 300;
    private final String devId;

    public ITuyaOta(String devId) {
        this.devId = devId;
    }

    public void getOtaInfo(IGetOtaInfoCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null) {
            cloud.post(() -> callback.onFailure("DEVICE_NOT_FOUND", "no such device"));
            return;
        }
        List<UpgradeInfoBean> list = new ArrayList<>();
        for (UpgradeInfoBean b : d.ota) {
            UpgradeInfoBean c = new UpgradeInfoBean();
            c.setType(b.getType());
            c.setTypeDesc(b.getTypeDesc());
            c.setUpgradeStatus(b.getUpgradeStatus());
            c.setVersion(b.getVersion());
            c.setCurrentVersion(b.getCurrentVersion());
            c.setDesc(b.getDesc());
            c.setUpgradeType(b.getUpgradeType());
            c.setLastUpgradeTime(b.getLastUpgradeTime());
            c.setTimeout(b.getTimeout());
            list.add(c);
        }
        cloud.post(() -> callback.onSuccess(list));
    }

    public void setOtaListener(IOtaListener listener) {
        TuyaCloud.get().setOtaListener(this, devId, listener);
    }

    public void startOta() {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        List<UpgradeInfoBean> todo = new ArrayList<>();
        for (UpgradeInfoBean b : d == null ? new ArrayList<UpgradeInfoBean>() : d.ota) {
            if (b.getUpgradeStatus() == 1) {
                todo.add(b);
            }
        }
        if (d == null || !d.bean.getIsOnline() || todo.isEmpty()) {
            String code = d == null ? "DEVICE_NOT_FOUND" : !d.bean.getIsOnline() ? "DEVICE_OFFLINE" : "NO_NEW_FIRMWARE";
            String msg = d == null ? "no such device" : !d.bean.getIsOnline() ? "device is offline" : "no new firmware";
            OTAErrorMessageBean text = new OTAErrorMessageBean();
            text.setTitle(msg);
            text.setText(msg);
            int type = todo.isEmpty() ? 0 : todo.get(0).getType();
            cloud.post(() -> {
                for (IOtaListener l : cloud.otaListeners(devId)) {
                    l.onFailure(type, code, msg);
                    l.onFailureWithText(type, code, text);
                }
            });
            return;
        }
        long at = 0;
        for (UpgradeInfoBean b : todo) {
            b.setUpgradeStatus(2);
            int type = b.getType();
            cloud.postDelayed(() -> {
                for (IOtaListener l : cloud.otaListeners(devId)) {
                    l.onStatusChanged(type, 2);
                }
            }, at);
            for (int p = 0; p <= 100; p += 25) {
                int progress = p;
                at += STEP_MS;
                cloud.postDelayed(() -> {
                    for (IOtaListener l : cloud.otaListeners(devId)) {
                        l.onProgress(type, progress);
                    }
                }, at);
            }
            at += STEP_MS;
            cloud.postDelayed(() -> {
                b.setCurrentVersion(b.getVersion());
                b.setUpgradeStatus(0);
                b.setLastUpgradeTime(System.currentTimeMillis());
                for (IOtaListener l : cloud.otaListeners(devId)) {
                    l.onStatusChanged(type, 3);
                    l.onSuccess(type);
                }
            }, at);
        }
    }

    public void onDestroy() {
        TuyaCloud.get().setOtaListener(this, devId, null);
    }
}
