/*
 * Click handler that closes the time dialog unless the activity is finishing, then always
 * refreshes the displayed time text.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ActivityPlanSetting setting;

    DialogDismissListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        if (!this.setting.isFinishing()) {
            this.setting.timeDialog.dismiss();
        }
        this.setting.updateTimeText();
    }
}
