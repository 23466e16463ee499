/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk.manager;

import android.content.Context;

import com.yugong.sdk.YgCloud;

/** Blocking calls on the account's robots; each answers whether the cloud took it. */
public final class RobotManager {
    private RobotManager() {
    }

    /** Unbinds the robot from the account. */
    public static boolean deleteGritDevice(Context context, String deviceId) {
        YgCloud cloud = YgCloud.get();
        synchronized (cloud) {
            return cloud.connected() && deviceId != null && cloud.robots.remove(deviceId) != null;
        }
    }

    public static boolean modifyNickName(Context context, String deviceId, String nickName) {
        YgCloud cloud = YgCloud.get();
        synchronized (cloud) {
            YgCloud.Robot r = deviceId == null ? null : cloud.robots.get(deviceId);
            if (!cloud.connected() || r == null || nickName == null || nickName.trim().isEmpty()) {
                return false;
            }
            r.nickName = nickName;
            return true;
        }
    }
}
