/*
 * Updates the warning area for one warning type and value. It hides the error layout first, then
 * clears, keeps or shows a tip depending on the type, the value and whether the edit layout is
 * visible.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;

class WarnTipTask implements Runnable {

   final ActivityHome3 activity;
   final int warnType;
   final int warnValue;

   WarnTipTask(ActivityHome3 activity, int warnType, int warnValue) {
      this.activity = activity;
      this.warnType = warnType;
      this.warnValue = warnValue;
   }

   public void run() {
      this.activity.errorLayout.setVisibility(View.GONE);
      // While the edit layout is visible, only type 9 gets past this check; other warnings leave
      // the tip as it is, though the error layout is already hidden.
      if(this.activity.editLayout.getVisibility() == View.VISIBLE && this.warnType != 9) {
         Logger2.info(this.activity.TAG, "handleWarn  return : ");
      } else if(this.warnType == 9 && this.warnValue == 0) {
         // Type 9 with value 0 clears the tip only when it shows one of the two edit tips, so an
         // unrelated warning stays on screen.
         if(TextUtils.equals(this.activity.warnTipText.getText(), this.activity.getString(R.string.home_area_edit_tip)) || TextUtils.equals(this.activity.warnTipText.getText(), this.activity.getString(R.string.home_wall_edit_tip))) {
            this.activity.warnTipText.setText("");
            this.activity.warnLayout.setVisibility(View.GONE);
         }

      } else {
         // Value 0 for any other type means the warning has ended: repeatCleaning is reset and the
         // tip is hidden. A nonzero value with a type outside the switch changes nothing more.
         if(this.warnValue == 0) {
            this.activity.repeatCleaning = false;
            this.activity.setWallWidget();
            this.activity.warnTipText.setText("");
            this.activity.warnLayout.setVisibility(View.GONE);
         } else {
            switch(this.warnType) {
               case 0:
                  this.activity.showExceptionTip(this.warnValue);
                  break;
               case 1:
                  this.activity.showExceptionTip(this.warnValue);
                  break;
               case 2:
                  this.activity.showWarningTip(this.warnValue);
                  break;
               case 3:
                  this.activity.showStatusTip(this.warnValue);
                  break;
               case 9:
                  this.activity.showExtraTip(this.warnValue);
            }

         }
      }
   }
}
