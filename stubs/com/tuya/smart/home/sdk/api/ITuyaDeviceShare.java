/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;
import java.util.List;

/** Sharing single devices with other accounts, and dropping devices others shared to the user. */
public class ITuyaDeviceShare {

    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d == null) {
            cloud.post(() -> callback.onError("DEVICE_NOT_FOUND", "no such device"));
        } else {
            List<SharedUserInfoBean> list = new ArrayList<>(d.sharedTo);
            cloud.post(() -> callback.onSuccess(list));
        }
    }

    /** Shares the devices of the home with a registered account, who gets them; answers with that user. */
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   ITuyaResultCallback<SharedUserInfoBean> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Home h = cloud.myHome(homeId);
        TuyaCloud.Account a = cloud.accountByName(userAccount);
        String code = null;
        String msg = null;
        if (h == null) {
            code = "HOME_NOT_FOUND";
            msg = "no such home: " + homeId;
        } else if (a == null) {
            code = "USER_NOT_EXISTS";
            msg = "no account " + userAccount;
        } else if (a.uid.equals(cloud.user.getUid())) {
            code = "SHARE_TO_SELF";
            msg = "a device cannot be shared with its owner";
        } else if (devIds == null || devIds.isEmpty()) {
            code = "NO_DEVICE";
            msg = "no device to share";
        } else {
            for (String id : devIds) {
                if (!h.devIds.contains(id)) {
                    code = "DEVICE_NOT_FOUND";
                    msg = "device " + id + " is not in the home";
                }
            }
        }
        if (code != null) {
            String c = code, m = msg;
            cloud.post(() -> callback.onError(c, m));
            return;
        }
        SharedUserInfoBean share = null;
        for (String id : devIds) {
            cloud.share(id, a.uid); // one of its share users, and in the account's home
            share = cloud.devices.get(id).sharedTo.stream().filter(s -> s.getUserName().equalsIgnoreCase(a.username))
                    .findFirst().orElse(null);
        }
        SharedUserInfoBean result = share;
        cloud.post(() -> callback.onSuccess(result));
    }

    /** Stops sharing the device with the user of that member id, who no longer has it. */
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        SharedUserInfoBean share = d == null ? null : d.sharedTo.stream().filter(s -> s.getMemeberId() == memberId).findFirst().orElse(null);
        if (share != null) {
            d.sharedTo.remove(share);
            TuyaCloud.Account a = cloud.accountByName(share.getUserName());
            cloud.homes.values().stream().filter(h -> a != null && a.uid.equals(h.ownerUid)).forEach(h -> h.sharedDevIds.remove(devId));
            cloud.post(callback::onSuccess);
        } else {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "SHARE_NOT_FOUND",
                    d == null ? "no such device" : "the device is not shared with " + memberId));
        }
    }

    /** Drops a device that another account shared to the signed-in user. */
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        TuyaCloud.Device d = cloud.device(devId);
        if (d != null && cloud.myHome(d.homeId) == null) { // shared into the user's home by its owner
            cloud.myHomes().forEach(h -> h.sharedDevIds.remove(devId));
            d.sharedTo.removeIf(s -> s.getUserName().equalsIgnoreCase(cloud.user.getUsername()));
            cloud.post(callback::onSuccess);
            return;
        }
        if (d == null || !d.bean.getIsShare()) {
            cloud.post(() -> callback.onError(d == null ? "DEVICE_NOT_FOUND" : "NOT_SHARED",
                    d == null ? "no such device" : "the device is not a received share"));
            return;
        }
        cloud.post(callback::onSuccess);
        cloud.removeDevice(d);
    }
}
