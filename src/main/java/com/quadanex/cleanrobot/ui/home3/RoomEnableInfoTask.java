/*
 * Applies a room-enable report to the activity. It rebuilds selectedRoomIds and moves cleanMode
 * between the room-based modes 10, 16 and 17 and the whole-map modes 11, 1 and 2, depending on
 * whether the map has rooms and whether size is positive. saveMapDialogShown is cleared at the
 * end.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.utils.Logger2;

import java.util.HashSet;

class RoomEnableInfoTask implements Runnable {

   final ActivityHome3 activity;
   final int size;
   final HashSet enableRooms;

   RoomEnableInfoTask(ActivityHome3 activity, int size, HashSet enableRooms) {
      this.activity = activity;
      this.size = size;
      this.enableRooms = enableRooms;
   }

   public void run() {
      Logger2.info(this.activity.TAG, "onRoomEnableInfo : size: " + this.size + " mMapCreateSuccess: " + this.activity.saveMapDialogShown + " ,mSelectRoomSet: " + this.activity.selectedRoomIds.size() + " , mCurrentMode: " + this.activity.cleanMode);
      this.activity.selectedRoomIds.clear();
      // With no rooms on the map, any room-based mode falls back to 11, so 16 and 17 also become
      // 11 rather than 1 or 2.
      if(this.activity.mapView != null && this.activity.mapView.getRoomCount(true) <= 0) {
         if(this.activity.cleanMode == 10 || this.activity.cleanMode == 16 || this.activity.cleanMode == 17) {
            this.activity.cleanMode = 11;
            this.activity.setTitleModeText(this.activity.cleanMode);
            this.activity.mapView.setCurrentCleanMode(this.activity.cleanMode, false);
         }
      } else if(this.size > 0) {
         this.activity.selectedRoomIds.addAll(this.enableRooms);
         // Mode 11 switches to 10 only while saveMapDialogShown is false; otherwise 11 stays, but
         // the enabled rooms are still recorded.
         if(this.activity.cleanMode == 11 && !this.activity.saveMapDialogShown) {
            this.activity.cleanMode = 10;
            this.activity.setTitleModeText(this.activity.cleanMode);
         } else if(this.activity.cleanMode == 1) {
            this.activity.cleanMode = 16;
         } else if(this.activity.cleanMode == 2) {
            this.activity.cleanMode = 17;
         }

         this.activity.mapView.setCurrentCleanMode(this.activity.cleanMode, false);
      } else {
         // An empty report reverses the mapping (10 to 11, 16 to 1, 17 to 2) and clears the map's
         // room selection, leaving any other mode unchanged.
         if(this.activity.cleanMode == 10) {
            this.activity.cleanMode = 11;
            this.activity.selectedRoomIds.clear();
            this.activity.mapView.getGlobalView().clearSelectRoom();
         }

         if(this.activity.cleanMode == 16) {
            this.activity.cleanMode = 1;
            this.activity.selectedRoomIds.clear();
            this.activity.mapView.getGlobalView().clearSelectRoom();
         }

         if(this.activity.cleanMode == 17) {
            this.activity.cleanMode = 2;
            this.activity.selectedRoomIds.clear();
            this.activity.mapView.getGlobalView().clearSelectRoom();
         }
      }

      this.activity.saveMapDialogShown = false;
   }
}
