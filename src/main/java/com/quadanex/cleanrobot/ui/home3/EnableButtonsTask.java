/*
 * Re-enables the home activity's buttons; the task holds no state beyond the activity reference.
 */
package com.quadanex.cleanrobot.ui.home3;

class EnableButtonsTask implements Runnable {

   final ActivityHome3 activity;

   EnableButtonsTask(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.setButtonEnable();
   }
}
