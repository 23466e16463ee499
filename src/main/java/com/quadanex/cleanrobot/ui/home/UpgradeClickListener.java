/*
 * Handles the upgrade option. It clears isShowUpgradeDialog, closes the clean mode dialog, and
 * opens device settings with the "update" extra set to true.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;

/**
 * 描述：点击升级选项
 */
class UpgradeClickListener implements View.OnClickListener {
    final ActivityHome home;

    UpgradeClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.isShowUpgradeDialog = false;
        home.hideCleanModeDialog();
        Intent intent = new Intent(home, ActivityDeviceSetting.class);
        intent.putExtra("update", true);
        home.startActivity(intent);
    }
}
