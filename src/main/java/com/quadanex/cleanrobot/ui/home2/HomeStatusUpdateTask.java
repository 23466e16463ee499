package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.bean.ModeInfo;

import java.text.DecimalFormat;
import java.text.MessageFormat;

class HomeStatusUpdateTask implements Runnable {
    final ActivityHome2 home;
    final int workStatus;
    final int workMode;
    final int chargeState;
    final int areaX;
    final int areaY;
    final int enableFlag;
    final int cleanMinutes;
    final double batteryPercent;

    HomeStatusUpdateTask(ActivityHome2 home, int workStatus, int workMode, int chargeState, int areaX, int areaY, int enableFlag, int cleanMinutes, double batteryPercent) {
        this.home = home;
        this.workStatus = workStatus;
        this.workMode = workMode;
        this.chargeState = chargeState;
        this.areaX = areaX;
        this.areaY = areaY;
        this.enableFlag = enableFlag;
        this.cleanMinutes = cleanMinutes;
        this.batteryPercent = batteryPercent;
    }

    @Override
    public void run() {
        home.lastWorkStatus = workStatus;
        // The mode argument lands in workStatus; the status argument is kept in lastWorkStatus.
        home.workStatus = workMode;
        home.setButtonEnable();
        home.refreshWorkMode(workMode);
        home.updateBatteryView(workStatus, chargeState, workMode);
        ActivityHome2.access$17300(home, areaX, areaY);

        ModeInfo info = home.cleanModes.get(home.modeIndexMap.get(5));
        info.setEnable(enableFlag > 0);
        // Pads to at least two digits: 5 shows as "05", 120 as "120".
        home.timeText.setText(String.format("%02d", cleanMinutes));

        DecimalFormat df = new DecimalFormat("#.0");
        // "#.0" drops the leading zero, so 42 becomes ".4" and values under 95 get a "0" prefix;
        // 100 prints "1.0".
        String areaNum = df.format(batteryPercent * 0.01);
        if (batteryPercent < 95) {
            home.areaNumText.setText(MessageFormat.format("0{0}", areaNum));
        } else {
            home.areaNumText.setText(areaNum);
        }
    }
}
