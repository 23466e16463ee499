/*
 * Runs on the UI thread after a set-order reply; result 0 sets RESULT_OK on the setting screen and
 * closes it.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.app.Activity;

/**
 * 预约返回
 */
class SetOrderFinisher implements Runnable {
    final ActivityPlanSetting setting;

    SetOrderFinisher(ActivityPlanSetting activity) {
        setting = activity;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            setting.setResult(Activity.RESULT_OK);
            setting.finish();
        }
    }
}
