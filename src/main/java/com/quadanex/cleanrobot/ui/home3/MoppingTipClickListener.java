/*
 * On click, shows the mopping power-mode tip as a toast unless the activity's dustBox equals 2, in
 * which case the click has no effect.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class MoppingTipClickListener implements View.OnClickListener {

   final ActivityHome3 activity;

   MoppingTipClickListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      if(this.activity.dustBox != 2) {
         ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.power_mode_mopping_tip));
      }

   }
}
