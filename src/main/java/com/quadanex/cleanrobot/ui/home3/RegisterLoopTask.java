/*
 * A loop that sends a register request while initialLoad stays true, counting attempts in the
 * activity's statusSeqA and sleeping 3 s after each, so it blocks the thread that runs it. Once
 * the count reaches retryCount, it posts message 0 to end the loading timeout and clears
 * initialLoad to stop.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.Robot;

class RegisterLoopTask implements Runnable {

   final ActivityHome3 activity;

   RegisterLoopTask(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void run() {
      // Retry every 3 seconds until the retry limit is reached
      while(this.activity.initialLoad) {
         Logger2.info(this.activity.TAG, "register --> mRegisterCount: " + this.activity.statusSeqA);
         // statusSeqA is not reset here, so a run that starts with it already at retryCount gives
         // up at once without sending.
         if(this.activity.statusSeqA < this.activity.retryCount) {
            Robot.getMasterRequest().register(this.activity.mUser, this.activity.mPassword, "");

            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            ++this.activity.statusSeqA;
         } else {
            this.activity.timeoutHandler.removeMessages(0);
            this.activity.timeoutHandler.sendEmptyMessage(0);
            this.activity.initialLoad = false;
         }
      }

   }
}
