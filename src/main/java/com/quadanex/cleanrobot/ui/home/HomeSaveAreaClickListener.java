/*
 * Save click on the area editor; all of the saving is done by ActivityHome.saveAreaMap.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * 首页 - 清扫区域保存
 */
class HomeSaveAreaClickListener implements View.OnClickListener {
    final ActivityHome home;

    HomeSaveAreaClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.saveAreaMap();// 保存区域
    }
}
