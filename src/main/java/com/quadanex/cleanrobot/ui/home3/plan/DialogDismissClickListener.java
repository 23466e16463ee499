/*
 * Click handler for the plan-setting time dialog: it closes the dialog unless the activity is
 * finishing, then refreshes the time label either way.
 */
package com.quadanex.cleanrobot.ui.home3.plan;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final ActivityPlanSetting setting;

    DialogDismissClickListener(ActivityPlanSetting setting) {

        this.setting = setting;
    }

    @Override
    public void onClick(View view) {

        if (!setting.isFinishing()) {

            setting.timeDialog.dismiss();
        }

        setting.updateTimeText();
    }
}
