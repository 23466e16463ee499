/*
 * A timer task that, each time it fires, logs its map type and requests global map data of that
 * type for the current room id.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.RobotState;

import java.util.TimerTask;

class GlobalMapTimerTask extends TimerTask {

   final ActivityHome3 activity;
   final int mapType;

   GlobalMapTimerTask(ActivityHome3 activity, int mapType) {
      this.activity = activity;
      this.mapType = mapType;
   }

   public void run() {
      Logger2.info(this.activity.TAG, "getGlobalMapData -> mapType : " + this.mapType);
      Robot.getMasterRequest().getGlobalMapData(this.mapType, RobotState.currentRoomId);
   }
}
