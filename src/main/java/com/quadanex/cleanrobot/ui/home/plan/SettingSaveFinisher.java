/*
 * Runs on the UI thread after a 3018 reply, and on result 0 it sets RESULT_OK and finishes, which
 * makes ActivityPlanList query again. Any other result leaves the screen open.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.app.Activity;

/**
 * @see ActivityPlanSetting#NetJsonMessage(int, String)
 */
class SettingSaveFinisher implements Runnable {
    final ActivityPlanSetting setting;

    SettingSaveFinisher(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            setting.setResult(Activity.RESULT_OK);
            setting.finish();
        }
    }
}
