/*
 * Acts on a login result code. Code 6 shows a password-limit toast and closes the activity, while
 * 9, 20 and 23 call the expired-account, reset-password and register handlers.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LoginResultTask implements Runnable {

   final ActivityHome3 activity;
   final int result;

   LoginResultTask(ActivityHome3 activity, int result) {
      this.activity = activity;
      this.result = result;
   }

   public void run() {
      // The loading dialog is dismissed for every code, including codes with no case.
      this.activity.dismissLoadingDialog();
      switch(this.result) {
         case 6:
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.login_password_error_limit));
            this.activity.timeoutHandler.removeMessages(0);
            this.activity.dismissLoadingDialog();
            this.activity.finish();
            break;
         case 9:
            this.activity.accountExpiredJava();
            break;
         case 20:
            this.activity.resetPasswordJava();
            break;
         case 23:
            this.activity.registerJava();
      }

   }
}
