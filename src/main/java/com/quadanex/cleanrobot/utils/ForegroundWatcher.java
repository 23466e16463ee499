/*
 * Counts started activities in the shared robot.mActivityCount to tell when the app enters or
 * leaves the foreground. It reports the network status to the native layer only on those two
 * edges. When the first activity starts it sends the current type, SSID and IP. When the last one
 * stops it sends zero with empty strings.
 */
package com.quadanex.cleanrobot.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    final Robot robot;

    ForegroundWatcher(Robot context) {
        this.robot = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1, status sent), B starts (count 2, early return), A stops
        // (count 1), B stops (count 0, background status sent).
        robot.mActivityCount++;
        if (robot.mActivityCount > 1) {
            return;
        }
        Logger2.warn("Robot", "App is foreground !");
        // Arguments evaluate left to right, so getCurrentSsid refreshes the cached Wi-Fi info
        // before getIpAddress reads it.
        NativeCaller.SetNetStatus(
                robot.mNetworkUtil.getNetworkType(),
                robot.mNetworkUtil.getCurrentSsid(),
                NetworkUtil2.intToIp(robot.mNetworkUtil.getIpAddress()));
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        robot.mActivityCount--;
        if (robot.mActivityCount <= 0) {
            Logger2.warn("Robot", "App is background !");
            NativeCaller.SetNetStatus(0, "", "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
