/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
