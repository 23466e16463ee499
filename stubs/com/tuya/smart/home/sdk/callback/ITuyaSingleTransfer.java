/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The channel on which robots send their map frames. A subscribed device sends its current map as
 * one frame to the data listeners: a 13-byte header (the map id, 1, in its first two bytes) and the
 * points of its media records (hex in the settings file).
 */
public class ITuyaSingleTransfer {
    private boolean connected;
    private final List<ITuyaTransferCallback> callbacks = new ArrayList<>();
    private final List<ITuyaDataCallback<TransferDataBean>> listeners = new ArrayList<>();
    private final Set<String> subscribed = new LinkedHashSet<>();

    public void startConnect() {
        TuyaCloud cloud = TuyaCloud.get();
        if (connected) {
            return;
        }
        if (!cloud.signedIn()) {
            for (ITuyaTransferCallback c : new ArrayList<>(callbacks)) {
                cloud.post(() -> c.onConnectError(TuyaCloud.NO_SESSION, "not signed in"));
            }
            return;
        }
        connected = true;
        for (ITuyaTransferCallback c : new ArrayList<>(callbacks)) {
            cloud.post(c::onConnectSuccess);
        }
    }

    public void stopConnect() {
        connected = false;
        subscribed.clear();
    }

    public boolean isOnline() {
        return connected;
    }

    public void registerTransferCallback(ITuyaTransferCallback callback) {
        callbacks.add(callback);
        if (connected) {
            TuyaCloud.get().post(() -> {
                if (connected && callbacks.contains(callback)) {
                    callback.onConnectSuccess();
                }
            });
        }
    }

    public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        callbacks.remove(callback);
    }

    public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.add(listener);
    }

    public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        listeners.remove(listener);
    }

    public void subscribeDevice(String devId) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (!connected || d == null || !subscribed.add(devId)) {
            return;
        }
        cloud.post(() -> {
            if (!connected || !subscribed.contains(devId) || !d.bean.getIsOnline() || d.media.isEmpty()) {
                return;
            }
            TransferDataBean frame = new TransferDataBean();
            frame.setDevId(devId);
            frame.setData(hex("00010000000000000000000000" + String.join("", d.media)));
            for (ITuyaDataCallback<TransferDataBean> l : new ArrayList<>(listeners)) {
                l.onSuccess(frame);
            }
        });
    }

    public void unSubscribeDevice(String devId) {
        subscribed.remove(devId);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
