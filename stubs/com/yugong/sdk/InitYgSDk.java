/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

import android.content.Context;

/** Starts the SDK's IoT client for the account; status events (10006) follow on EventBus. */
public final class InitYgSDk {
    private static final long STEP_MS = 300;

    private InitYgSDk() {
    }

    public static void initIotClient(Context context, String account, String regionCode) {
        YgCloud cloud = YgCloud.get();
        cloud.setStatus(YgSdkStatus.ConnectStatus.Initializing, 0);
        if (account == null || account.isEmpty() || regionCode == null || regionCode.length() < 2) {
            cloud.setStatus(YgSdkStatus.ConnectStatus.InitializeFail, STEP_MS);
            return;
        }
        cloud.account = account;
        cloud.regionCode = regionCode;
        cloud.setStatus(YgSdkStatus.ConnectStatus.InitializeSuccess, STEP_MS);
        cloud.setStatus(YgSdkStatus.ConnectStatus.Connecting, 2 * STEP_MS);
        cloud.setStatus(YgSdkStatus.ConnectStatus.Connected, 3 * STEP_MS);
    }
}
