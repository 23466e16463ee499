/*
 * Supplies the AP-mode texts and settings for the shared add-device tip screen: no right-side
 * title action, a duration value of 1000 and no open-AP behaviour.
 */
package com.caldator.robot.activity.tuyarobot;

import com.caldator.robot.R;
import com.caldator.robot.util.EventBusUtils;

public class AddDeviceAPTipActivity extends AddDeviceBaseActivity {
    @Override
    protected String setTItle() {
        return getString(R.string.pc_ap_mode);
    }

    @Override
    protected String setButtonHint() {
        return getString(R.string.pc_slow_flash);
    }

    @Override
    protected void OpenAp() {

    }

    @Override
    protected boolean isShowRight() {
        return false;
    }

    @Override
    protected int setDuration() {
        return 1000;
    }

    @Override
    protected String setOpenApText() {
        return null;
    }

    @Override
    protected String setStatusHint() {
        return getString(R.string.pc_turn_on_power);
    }

    @Override
    protected void nextBindOnClick() {
        // Posting tag 1000 closes any registered AddDeviceApMode800TActivity, which finishes on
        // that tag. ECActivity_ then opens with config_mode 2 and the device record.
        EventBusUtils.sendEventMsg(1000);
        ECActivity_.intent(this)
                .extra("config_mode", 2)
                .extra("device_ps", psBean)
                .start();
    }


}
