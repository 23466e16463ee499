/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.standin.TuyaCloud;

import java.util.UUID;

/** Pairing: a token for a home of the signed-in user, and Wi-Fi activators. */
public class ITuyaActivatorInstance {

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        TuyaCloud cloud = TuyaCloud.get();
        if (!cloud.signedIn()) {
            cloud.post(() -> callback.onFailure(TuyaCloud.NO_SESSION, "not signed in"));
        } else if (cloud.myHome(homeId) == null) {
            cloud.post(() -> callback.onFailure("HOME_NOT_FOUND", "no such home: " + homeId));
        } else {
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            cloud.tokens.put(token, homeId);
            cloud.post(() -> callback.onSuccess(token));
        }
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ITuyaActivator(builder);
    }
}
