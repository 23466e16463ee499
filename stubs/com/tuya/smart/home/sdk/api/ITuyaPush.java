/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.standin.TuyaCloud;

/** Registers the phone's push token with the signed-in account. */
public class ITuyaPush {

    public void registerDevice(String token, String pushProvider, IResultCallback callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onError(TuyaCloud.NO_SESSION, "not signed in"));
        } else if (token == null || token.isEmpty()) {
            cloud.post(() -> callback.onError("TOKEN_EMPTY", "no push token"));
        } else {
            cloud.pushToken = pushProvider + ":" + token;
            cloud.post(callback::onSuccess);
        }
    }
}
