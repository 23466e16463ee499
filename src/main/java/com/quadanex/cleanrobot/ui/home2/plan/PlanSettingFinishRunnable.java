/*
 * Sets RESULT_OK and finishes the plan settings activity only if mResponse reports result 0.
 * Otherwise the activity keeps running.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;

class PlanSettingFinishRunnable implements Runnable {
    final ActivityPlanSetting setting;

    PlanSettingFinishRunnable(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    public void run() {
        if (this.setting.mResponse.getResult() == 0) {
            this.setting.setResult(Activity.RESULT_OK);
            this.setting.finish();
        }
    }
}
