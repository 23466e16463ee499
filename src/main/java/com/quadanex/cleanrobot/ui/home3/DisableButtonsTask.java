/*
 * Disables the home activity's buttons, then sets its status view to state 0.
 */
package com.quadanex.cleanrobot.ui.home3;

class DisableButtonsTask implements Runnable {

   final ActivityHome3 activity;

   DisableButtonsTask(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.setButtonDisable();
      this.activity.setStatusView(0);
   }
}
