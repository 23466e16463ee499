/*
 * Applies one status report to the home screen: charge status, work mode, power mode, battery
 * display, the enabled state of one clean mode entry, clean time and clean area. Work-mode views
 * are refreshed only when the mode actually changes.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

import java.text.DecimalFormat;

/**
 * 描述：刷新状态
 */
class RefreshStatusTask implements Runnable {
    final ActivityHome home;
    final int chargeStatus;
    final int workMode;
    final int cleanPreference;
    final int batteryLevel;
    final int enableFlag;
    final int cleanMinutes;
    final double cleanArea;

    RefreshStatusTask(ActivityHome home, int chargeStatus, int workMode, int cleanPreference, int batteryLevel, int enableFlag, int cleanMinutes, double cleanArea) {
        this.home = home;
        this.chargeStatus = chargeStatus;
        this.workMode = workMode;
        this.cleanPreference = cleanPreference;
        this.batteryLevel = batteryLevel;
        this.enableFlag = enableFlag;
        this.cleanMinutes = cleanMinutes;
        this.cleanArea = cleanArea;
    }

    @Override
    public void run() {
        home.mChargeStatus = chargeStatus;
        Logger2.info(((BaseActivity) home).TAG, "refreshStatus -> mCurrentWorkStatus : " + home.mCurrentWorkStatus
                + ", workMode : " + workMode + ", mCurrentMode : " + home.mCurrentMode + ", cleanPreference : " + cleanPreference);

        // Checking first avoids re-running setButtonEnable and refreshWorkMode on every report
        // whose mode is unchanged.
        if (home.mCurrentWorkStatus != workMode) {
            home.mCurrentWorkStatus = workMode;
            home.setButtonEnable();
            home.refreshWorkMode(workMode);
        }
        home.updateBatteryView(chargeStatus, batteryLevel, workMode);

        home.refreshPowerMode(cleanPreference);

        // The mode entry found through key 3 of mModeIndexMap is enabled when enableFlag is above
        // 0 and disabled otherwise.
        home.mCleanModeList.get(home.mModeIndexMap.get(3)).setEnable(enableFlag > 0);

        // %02d pads to two digits: 5 gives "05", while 123 stays "123".
        home.mCleanTimeText.setText(String.format("%02d", cleanMinutes));
        // cleanArea is scaled by 0.01, and "#.0" omits a leading zero, so small values get one
        // added. For example, 50 formats as ".5" and is shown as "0.5", while 250 gives "2.5".
        String area = new DecimalFormat("#.0").format(cleanArea * 0.01);
        if (cleanArea < 95) {
            home.mCleanAreaText.setText("0" + area);
        } else {
            home.mCleanAreaText.setText(area);
        }
    }
}
