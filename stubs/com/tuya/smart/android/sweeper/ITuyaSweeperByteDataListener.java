/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperByteData;

public interface ITuyaSweeperByteDataListener {
    void onSweeperByteData(SweeperByteData data);

    void onFailure(int code, String msg);
}
