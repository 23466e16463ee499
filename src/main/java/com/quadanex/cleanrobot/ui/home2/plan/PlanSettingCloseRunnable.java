/*
 * Closes the plan settings screen with RESULT_OK when the stored response result is 0. Any other
 * result leaves the screen open.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;

class PlanSettingCloseRunnable implements Runnable {
    final ActivityPlanSetting setting;

    PlanSettingCloseRunnable(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    public void run() {
        if (this.setting.mResponse.getResult() == 0) {
            this.setting.setResult(Activity.RESULT_OK);
            this.setting.finish();
        }
    }
}
