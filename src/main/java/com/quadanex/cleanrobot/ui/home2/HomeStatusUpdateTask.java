/*
 * Applies one device status report to the home screen: it stores the statuses, refreshes the
 * buttons, mode, battery and power/water settings, then updates the clean-mode list, elapsed time
 * and cleaned area.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.bean.ModeInfo;

import java.text.DecimalFormat;
import java.text.MessageFormat;

class HomeStatusUpdateTask implements Runnable {
    final ActivityHome2 home;
    final int chargeStatus;
    final int workMode;
    final int batteryLevel;
    final int cleanPreference;
    final int waterLevel;
    final int enableFlag;
    final int cleanMinutes;
    final double cleanArea;

    HomeStatusUpdateTask(ActivityHome2 home, int chargeStatus, int workMode, int batteryLevel, int cleanPreference, int waterLevel, int enableFlag, int cleanMinutes, double cleanArea) {
        this.home = home;
        this.chargeStatus = chargeStatus;
        this.workMode = workMode;
        this.batteryLevel = batteryLevel;
        this.cleanPreference = cleanPreference;
        this.waterLevel = waterLevel;
        this.enableFlag = enableFlag;
        this.cleanMinutes = cleanMinutes;
        this.cleanArea = cleanArea;
    }

    @Override
    public void run() {
        home.lastWorkStatus = chargeStatus;
        // The mode argument lands in workStatus; the charge status is kept in lastWorkStatus.
        home.workStatus = workMode;
        home.setButtonEnable();
        home.refreshWorkMode(workMode);
        home.updateBatteryView(chargeStatus, batteryLevel, workMode);
        ActivityHome2.callUpdatePowerWaterMode(home, cleanPreference, waterLevel);

        // modeIndexMap gives the index of mode 5 in cleanModes; an enableFlag above zero enables
        // that entry, and zero or a negative value disables it.
        ModeInfo info = home.cleanModes.get(home.modeIndexMap.get(5));
        info.setEnable(enableFlag > 0);
        // Minutes are zero-padded to two digits, so 5 shows as 05 while 125 stays 125.
        home.timeText.setText(String.format("%02d", cleanMinutes));

        DecimalFormat df = new DecimalFormat("#.0");
        // The area is scaled by 0.01 and formatted with "#.0", which drops a leading zero: 50
        // gives ".5" and 250 gives "2.5".
        String areaNum = df.format(cleanArea * 0.01);
        // Below 95 the scaled value rounds under 1, so a 0 is prepended and ".5" becomes "0.5".
        if (cleanArea < 95) {
            home.areaNumText.setText(MessageFormat.format("0{0}", areaNum));
        } else {
            home.areaNumText.setText(areaNum);
        }
    }
}
