/*
 * Runs the home data setup, then shows the upgrade dialog only when the stored "newVersion" value
 * is 1, mAutoUpgrade is not 1 and isShowUpgradeDialog is still false. The flag is set first, so
 * repeat runs do not stack dialogs.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.SpUtil;

/**
 * 描述：首页初始化数据后处理
 */
class HomeInitTask implements Runnable {
    final ActivityHome home;

    HomeInitTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.initData();
        if (SpUtil.getInt2(home, "cleanRobot", "newVersion", 0) == 1) {
            if (!home.isShowUpgradeDialog && home.mAutoUpgrade != 1) {
                home.isShowUpgradeDialog = true;
                home.showDeviceUpgradeDialog();
            }
        }
    }
}
