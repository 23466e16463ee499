/*
 * Power-mode item click: closes the power dialog when it exists and the activity is not finishing,
 * then applies the choice.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页 - 功率模式选择
 */
class HomePowerModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome home;

    HomePowerModeItemClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 点击选择后关闭对话框
        if (home.mPowerModeDialog != null && !home.isFinishing()) {
            home.mPowerModeDialog.dismiss();
        }
        // Positions start at 0 but preferences at 1, so the first item sets preference 1.
        home.setCleanPreference(position + 1);
    }
}
