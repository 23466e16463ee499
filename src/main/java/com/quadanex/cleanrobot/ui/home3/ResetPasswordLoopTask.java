/*
 * A loop that sends a reset-password request while initialLoad stays true, counting attempts in
 * statusSeqB and sleeping 3 s after each, so it blocks the thread that runs it. When the count
 * reaches retryCount, it posts message 0 and clears initialLoad to stop.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.ActivityUtils2;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;

class ResetPasswordLoopTask implements Runnable {

   final ActivityHome3 activity;

   ResetPasswordLoopTask(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void run() {
      // Retry every 3 seconds until the retry limit is reached
      while(this.activity.initialLoad) {
         Logger2.info(this.activity.TAG, "resetPassword --> mResetPasswordCount: " + this.activity.statusSeqB);
         if(this.activity.statusSeqB < this.activity.retryCount) {
            // The key is "#KEY#" followed by a hash of a fixed salt prefix joined with the user
            // name, so every attempt sends the same key.
            String key = "#KEY#" + ActivityUtils2.hash("RESET_PASSWORD_SALT#" + this.activity.mUser);
            Robot.getMasterRequest().resetPassword(this.activity.mUser, this.activity.mPassword, key);

            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            ++this.activity.statusSeqB;
         } else {
            this.activity.timeoutHandler.removeMessages(0);
            this.activity.timeoutHandler.sendEmptyMessage(0);
            this.activity.initialLoad = false;
         }
      }

   }
}
