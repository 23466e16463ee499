/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.standin.TuyaCloud;

/** One home of the signed-in user. */
public class ITuyaHome {
    private final long homeId;

    public ITuyaHome(long homeId) {
        this.homeId = homeId;
    }

    /** The home with its devices as the cloud has them now. */
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Home h = cloud.myHome(homeId);
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onError(TuyaCloud.NO_SESSION, "not signed in"));
        } else if (h == null) {
            cloud.post(() -> callback.onError("HOME_NOT_FOUND", "no such home: " + homeId));
        } else {
            cloud.post(() -> callback.onSuccess(cloud.homeBean(h)));
        }
    }

    /** The home as last known on the phone; the stand-in keeps only one copy, so as getHomeDetail. */
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        getHomeDetail(callback);
    }
}
