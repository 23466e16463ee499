/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.optimus.sweeper.api;

/** The robot vacuum kit, as TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class) hands it out. */
public class ITuyaSweeperKitSdk {
    private static final ITuyaSweeperKit SWEEPER = new ITuyaSweeperKit();

    public ITuyaSweeperKit getSweeperInstance() {
        return SWEEPER;
    }
}
