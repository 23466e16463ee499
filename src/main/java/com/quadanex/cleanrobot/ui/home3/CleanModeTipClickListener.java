/*
 * On click, shows the power-mode clean tip as a toast unless the activity's dustBox value is 1, in
 * which case the click does nothing.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class CleanModeTipClickListener implements View.OnClickListener {

   final ActivityHome3 activity;

   CleanModeTipClickListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(this.activity.dustBox != 1) {
         ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.power_mode_clean_tip));
      }

   }
}
