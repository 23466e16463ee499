/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

/** Entry to the extra kits; only the robot vacuum kit is here. */
public final class TuyaOptimusSdk {
    private static final ITuyaSweeperKitSdk SWEEPER_KIT = new ITuyaSweeperKitSdk();

    private TuyaOptimusSdk() {
    }

    public static void init(Context context) {
    }

    /** The kit of that class, or null for a kit the stand-in does not have. */
    public static <T> T getManager(Class<T> kit) {
        return kit == ITuyaSweeperKitSdk.class ? kit.cast(SWEEPER_KIT) : null;
    }
}
