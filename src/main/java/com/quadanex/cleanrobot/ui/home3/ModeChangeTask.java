/*
 * Shows the firmware upgrade dialog with the given value only when type is 1; any other type
 * leaves the task with nothing to do.
 */
package com.quadanex.cleanrobot.ui.home3;

class ModeChangeTask implements Runnable {

   final ActivityHome3 activity;
   final int type;
   final int value;

   ModeChangeTask(ActivityHome3 activity, int type, int value) {
      this.activity = activity;
      this.type = type;
      this.value = value;
   }

   public void run() {
      if(this.type == 1) {
         this.activity.showFirmwareUpgradeDialog(this.value);
      }

   }
}
