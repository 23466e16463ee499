/*
 * Forwards the zero-based position of the tapped setting-mode item to clickSettingMode without
 * changing it.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页 - 设置模式选择
 */
class HomeSettingModeClickListener implements AdapterView.OnItemClickListener {
    final ActivityHome home;

    HomeSettingModeClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        home.clickSettingMode(position);
    }
}
