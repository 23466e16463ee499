/*
 * Runs on the UI thread after an order status reply; when the setting screen's stored response
 * reports result 0, it sets RESULT_OK and closes that screen.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.app.Activity;

/**
 * 预约返回
 */
class OrderStatusFinisher implements Runnable {
    final ActivityPlanSetting setting;

    OrderStatusFinisher(ActivityPlanSetting activity) {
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
