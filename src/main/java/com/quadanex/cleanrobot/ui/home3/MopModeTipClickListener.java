/*
 * On click, shows the clean-and-mop power-mode tip as a toast unless the activity's dustBox equals
 * 3, in which case the click has no effect.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class MopModeTipClickListener implements View.OnClickListener {

   final ActivityHome3 activity;

   MopModeTipClickListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(this.activity.dustBox != 3) {
         ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.power_mode_clean_mopping_tip));
      }

   }
}
