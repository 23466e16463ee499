/*
 * Reacts to connection results for ActivityDeviceConnect. Result 0 schedules message 0 on its
 * timeoutTimer after 120000 ms (two minutes), clears the GIF's stop listener, calls its b() and
 * shows the binding progress. Result -1 shows the Wi-Fi error dialog, and any other value is only
 * logged.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.utils.Logger2;

import io.reactivex.functions.Consumer;

class ConnectResultConsumer implements Consumer<Integer> {

    final ActivityDeviceConnect mActivity;

    ConnectResultConsumer(ActivityDeviceConnect activity) {
        mActivity = activity;
    }

    @Override
    public void accept(Integer result) throws Exception {
        Logger2.debug("ActivityDeviceConnect", "handleMessage : " + result);
        switch (result) {
            case 0:
                mActivity.timeoutTimer.sendEmptyMessageDelayed(0, 120000L);
                mActivity.connectGif.setOnAnimationStop(null);
                mActivity.connectGif.b();
                mActivity.showBindingProgress();
                break;
            case -1:
                mActivity.showWifiErrorDialog();
                break;
        }
    }
}
