/*
 * Callback for the activity's timeoutHandler that dispatches on message.what. Message 0 ends the
 * loading timeout, 1 requests map data, 2 refreshes the map pager, 3 re-reads the intent and 5
 * keeps the device lock alive. It returns false for every message.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.utils.RobotState;

class HomeMessageHandler implements Handler.Callback {

   final ActivityHome3 activity;

   HomeMessageHandler(ActivityHome3 activity) {
      this.activity = activity;
   }

   public boolean handleMessage(Message message) {
      switch(message.what) {
         case 0:
            this.activity.timeoutHandler.removeMessages(0);
            this.activity.dismissLoadingDialog();
            break;
         case 1:
            this.activity.getGlobalMapData(14591);
            break;
         case 2:
            this.activity.timeoutHandler.removeMessages(2);
            if(this.activity.mapPagerAdapter != null) {
               this.activity.mapPagerAdapter.notifyDataSetChanged();
            }
            break;
         case 3:
            this.activity.initIntent();
            break;
         case 5:
            // Keep the device lock alive by re-sending it every 3 seconds
            this.activity.lockAtDeviceJava(true, RobotState.currentRoomId);
            // Removing any queued 5 before re-posting leaves a single pending keep-alive, so
            // repeated 5 messages do not stack into parallel 3-second loops.
            if(this.activity.timeoutHandler.hasMessages(5)) {
               this.activity.timeoutHandler.removeMessages(5);
            }

            this.activity.timeoutHandler.sendEmptyMessageDelayed(5, 3000L);
      }

      return false;
   }
}
