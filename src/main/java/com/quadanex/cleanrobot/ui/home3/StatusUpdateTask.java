/*
 * Applies one status report to the home activity when its deviceId matches the current room id;
 * reports for other devices are only logged. It copies the report into activity fields and
 * refreshes buttons, work mode, warnings, battery and mode widgets. While cleaning is active, it
 * requests a fresh global map at most once per 5 s, then formats the time and area texts.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;

import java.text.DecimalFormat;
import java.text.MessageFormat;

class StatusUpdateTask implements Runnable {

   final ActivityHome3 activity;
   final int deviceId;
   final int workMode;
   final int dustBox;
   final int mopValue;
   final int workStatus;
   final int mbValue;
   final int warnCode;
   final int warnLevel;
   final int batteryLevel;
   final int roomId;
   final int roomType;
   final int enableCount;
   final int percent;
   final double percentValue;

   StatusUpdateTask(ActivityHome3 activity, int deviceId, int workMode, int dustBox, int mopValue, int workStatus, int mbValue, int warnCode, int warnLevel, int batteryLevel, int roomId, int roomType, int enableCount, int percent, double percentValue) {
      this.activity = activity;
      this.deviceId = deviceId;
      this.workMode = workMode;
      this.dustBox = dustBox;
      this.mopValue = mopValue;
      this.workStatus = workStatus;
      this.mbValue = mbValue;
      this.warnCode = warnCode;
      this.warnLevel = warnLevel;
      this.batteryLevel = batteryLevel;
      this.roomId = roomId;
      this.roomType = roomType;
      this.enableCount = enableCount;
      this.percent = percent;
      this.percentValue = percentValue;
   }

   public void run() {
      Logger2.info(this.activity.TAG, "refreshStatus:   " + this.deviceId + " ,AppCache.did: " + RobotState.currentRoomId);
      if (this.deviceId == RobotState.currentRoomId) {
         // These fields must be set before the calls below, since updateModeButtons reads dustBox
         // and waterLevel back from the activity.
         this.activity.lastWorkStatus = this.workMode;
         this.activity.dustBox = this.dustBox;
         this.activity.waterLevel = this.mopValue;
         this.activity.workStatus = this.workStatus;
         this.activity.areaCleanFlag = this.mbValue;
         this.activity.setButtonEnable();
         this.activity.refreshWorkMode(this.workStatus);
         this.activity.handleWarn(this.warnCode, this.warnLevel);
         this.activity.updateBatteryView(this.workMode, this.batteryLevel, this.workStatus);
         this.activity.updateModeButtons(this.activity.dustBox, this.activity.waterLevel);
         this.activity.updatePowerAndWaterModes( this.roomId, this.roomType);
         // The clean mode at the index that cleanModeIndex holds for 5 is enabled only when
         // enableCount is positive.
         this.activity.cleanModes.get(this.activity.cleanModeIndex.get(5)).setEnable(this.enableCount > 0);
         long difTime = System.currentTimeMillis() - this.activity.lastMapTime;
         // The first report only starts the clock. For example, with lastMapTime at t, a report at
         // t+3000 ms requests nothing, while one at t+6000 ms requests a map and resets the clock.
         if (this.activity.lastMapTime == 0L) {
            this.activity.lastMapTime = System.currentTimeMillis();
         } else {
            Logger2.debug(this.activity.TAG, "getGlobalMapData-->>>> difTime : " + difTime + " ," + this.activity.lastMapTime);
            // Request the global map again only when more than 5 s have passed
            if (this.activity.isCleanActive() && difTime > 5000L) {
               this.activity.lastMapTime = System.currentTimeMillis();
               Robot.getMasterRequest().getGlobalMapData(14591, RobotState.currentRoomId);
            }
         }

         // percent is zero-padded to two digits, so 7 shows as "07".
         this.activity.timeText.setText(String.format("%02d", new Object[]{Integer.valueOf(this.percent)}));
         // percentValue is scaled by 0.01, and "#.0" prints no integer digit below 1. For example,
         // 42.0 formats as ".4" and the prefix below makes it "0.4", while 150.0 gives "1.5"
         // unchanged.
         String percentText = (new DecimalFormat("#.0")).format(this.percentValue * 0.01D);
         if (this.percentValue < 95.0D) {
            this.activity.areaNumText.setText(MessageFormat.format("0{0}", new Object[]{percentText}));
         } else {
            this.activity.areaNumText.setText(percentText);
         }
      }

   }
}
