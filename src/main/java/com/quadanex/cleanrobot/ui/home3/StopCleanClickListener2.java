/*
 * On click, cancels the map timer, clears areaEditPending, stops cleaning and leaves area edit
 * mode on the map view. When cleanMode was 10, it also sets workStatus to -1, cleanMode to 11 and
 * clears the selected rooms.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;

class StopCleanClickListener2 implements View.OnClickListener {

   final ActivityHome3 activity;

   StopCleanClickListener2(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.cancelGetMapTimer();
      this.activity.areaEditPending = false;
      ActivityHome3 home = this.activity;
      this.activity.stopClean(home);
      if(this.activity.cleanMode == 10) {
         this.activity.workStatus = -1;
         this.activity.cleanMode = 11;
         this.activity.selectedRoomIds.clear();
      }

      this.activity.mapView.setAreaEditMode(false);
   }
}
