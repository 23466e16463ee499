/*
 * When run, asks the home activity to show its save-map dialog.
 */
package com.quadanex.cleanrobot.ui.home3;

class HomeMethodTask implements Runnable {

   final ActivityHome3 activity;

   HomeMethodTask(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.showSaveMapDialog();
   }
}
