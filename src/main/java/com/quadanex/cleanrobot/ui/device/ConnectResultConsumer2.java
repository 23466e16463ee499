package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.utils.Logger2;

import io.reactivex.functions.Consumer;

/**
 * Result of the hotspot scan: none found asks to connect by hand, one is joined at once, several
 * are offered in a list.
 */
class ConnectResultConsumer2 implements Consumer<Integer> {
    final ActivityDeviceConnect activity;

    ConnectResultConsumer2(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer count) throws Exception {
        Logger2.info("ActivityDeviceConnect", "scan result : " + count);
        if (activity.isFinishing()) {
            return;
        }
        if (count == 0) {
            activity.showSearchFailDialog();
        } else if (count == 1) {
            activity.connectToAp(activity.scanResults.get(0));
        } else {
            activity.showWifiListDialog();
        }
    }
}
