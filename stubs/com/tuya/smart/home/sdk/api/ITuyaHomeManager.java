/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's homes. */
public class ITuyaHomeManager {

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onError(TuyaCloud.NO_SESSION, "not signed in"));
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        for (TuyaCloud.Home h : cloud.myHomes()) {
            list.add(cloud.homeBean(h));
        }
        cloud.post(() -> callback.onSuccess(list));
    }

    /**
     * The rooms argument is ignored in this stub, whereas the Tuya SDK also creates the listed
     * rooms in the new home.
     */
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onError(TuyaCloud.NO_SESSION, "not signed in"));
        } else if (name == null || name.isEmpty()) {
            cloud.post(() -> callback.onError("HOME_NAME_EMPTY", "home name is empty"));
        } else {
            long id = 1000 + cloud.nextId();
            while (cloud.homes.containsKey(id)) {
                id = 1000 + cloud.nextId();
            }
            TuyaCloud.Home h = cloud.newHome(id, name, geoName, cloud.user.getUid());
            HomeBean bean = cloud.homeBean(h);
            bean.setLon(lon);
            bean.setLat(lat);
            cloud.post(() -> callback.onSuccess(bean));
        }
    }
}
