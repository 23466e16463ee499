/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Robot vacuum records: clean history with its map files, the current map and route files, and
 * their download addresses. The files are served by the loopback stand-in server (system property
 * "caldator.cloud.url") under /tuya-files/BUCKET/FILE.
 */
public class ITuyaSweeperKit {
    private final List<ITuyaSweeperByteDataListener> byteListeners = new ArrayList<>();

    public void initCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onConfigError(TuyaCloud.NO_SESSION, "not signed in"));
        } else {
            cloud.post(() -> callback.onConfigSuccess(TuyaCloud.BUCKET));
        }
    }

    public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
        initCloudConfig(devId, callback);
    }

    public String getCloudFileUrl(String bucket, String file) {
        String base = System.getProperty("caldator.cloud.url", "http://127.0.0.1");
        return base + "/tuya-files/" + bucket + "/" + file;
    }

    /** A page of the device's clean records, newest first (the SDK's order: limit, then offset). */
    public void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no such device"));
            return;
        }
        List<SweeperHistoryBean> all = new ArrayList<>(d.history);
        all.sort(Comparator.comparingLong(SweeperHistoryBean::getTime).reversed());
        int from = Math.min(Math.max(offset, 0), all.size());
        int to = Math.min(all.size(), from + Math.max(limit, 0));
        SweeperHistory page = new SweeperHistory();
        page.setDatas(new ArrayList<>(all.subList(from, to)));
        page.setTotalCount(all.size());
        cloud.post(() -> callback.onSuccess(page));
    }

    /** Deletes the records with these ids, and their map files. */
    public void deleteSweeperHistoryData(String devId, List<String> idList, ITuyaDelHistoryCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null || idList == null || idList.isEmpty()) {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "NO_RECORD", d == null ? "no such device" : "no record given"));
            return;
        }
        d.history.removeIf(h -> {
            boolean gone = idList.contains(String.valueOf(h.getId())) || idList.contains(h.getFile());
            if (gone) {
                cloud.files.remove(h.getBucket() + "/" + h.getFile());
            }
            return gone;
        });
        cloud.post(callback::onSuccess);
    }

    public void deleteAllHistoryData(String devId, ITuyaDelHistoryCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no such device"));
            return;
        }
        for (SweeperHistoryBean h : d.history) {
            cloud.files.remove(h.getBucket() + "/" + h.getFile());
        }
        d.history.clear();
        cloud.post(callback::onSuccess);
    }

    /** File names of the device's current map and route. */
    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null || d.currentPath == null) {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "NO_MAP", d == null ? "no such device" : "the robot has no map yet"));
            return;
        }
        SweeperPathBean p = new SweeperPathBean();
        p.setMapId(d.currentPath.getMapId());
        p.setMapPath(d.currentPath.getMapPath());
        p.setRoutePath(d.currentPath.getRoutePath());
        cloud.post(() -> callback.onSuccess(p));
    }

    /** Live map bytes from the robots; the stand-in's robots send none until they have new data. */
    public void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> listener.onFailure(-1, "not signed in"));
            return;
        }
        byteListeners.add(listener);
    }

    public void stopConnectSweeperByteDataChannel() {
        byteListeners.clear();
    }
}
