/*
 * Handles the reply to an area-info request on the home screen. On result 0 the current work
 * status picks a display mode and widget set, the mode goes to the map API, and cleaning starts if
 * auto-start is set; any other result shows set-failed.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 首页 - 清扫区域信息结果
 */
class HomeAreaInfoResultTask implements Runnable {
    final ActivityHome home;

    HomeAreaInfoResultTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.mResponse.getResult() == 0) {
            Logger2.d(((BaseActivity) home).TAG, "setAreaInfoResult -> mCurrentMode : " + home.mCurrentMode + ", mCurrentWorkStatus : " + home.mCurrentWorkStatus);
            // Status to mode: 25 or 27 gives mode 2; 14, 7 or 9 gives 11; 35, 30 or 31 gives 9
            // with area editing off; 36 or 37 gives 1; anything else gives 8 with all widgets
            // shown.
            if (home.mCurrentWorkStatus == 25
                    || home.mCurrentWorkStatus == 27) {
                home.mCurrentMode = 2;
                home.showWallWidget();
            } else if (home.mCurrentWorkStatus == 14
                    || home.mCurrentWorkStatus == 7
                    || home.mCurrentWorkStatus == 9) {
                home.mCurrentMode = 11;
                home.showWallWidget();
            } else if (home.mCurrentWorkStatus == 35
                    || home.mCurrentWorkStatus == 30
                    || home.mCurrentWorkStatus == 31) {
                home.mCurrentMode = 9;
                home.mAreaEditMode = false;
                home.showAreaWidget();
            } else if (home.mCurrentWorkStatus == 36
                    || home.mCurrentWorkStatus == 37) {
                home.mCurrentMode = 1;
                home.showWallWidget();
            } else {
                home.mCurrentMode = 8;
                home.showAllWidget();
            }
            // Runs after the branch so the map display flag always gets the mode just chosen; for
            // example status 30 sets mode 9 and passes 9 here.
            home.mRobotMapApi.setDisplayFlag(home.mCurrentMode, false);
            if (home.mIsAutoStart) {
                home.startClean(home);
            }
        } else {
            ToastUtil2.getInstance(home).show(home.getString(R.string.set_failed));
        }
    }
}
