/*
 * Handles the reply to a set-area request, ignoring replies whose did is not the current room id.
 * Result 0 picks cleanMode and widgets from workStatus, applies the mode to the map, resumes
 * cleaning if resumeCleanPending is set and shows a success toast; any other result shows a
 * failure toast.
 */
package com.quadanex.cleanrobot.ui.home3;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import org.json.JSONException;
import org.json.JSONObject;

class SetAreaInfoResultTask implements Runnable {

   final ActivityHome3 activity;
   final String json;

   SetAreaInfoResultTask(ActivityHome3 activity, String json) {
      this.activity = activity;
      this.json = json;
   }

   public void run() {
      try {
         JSONObject object = new JSONObject(this.json);
         // A missing key throws a JSONException, which is caught below; the Integer casts require
         // integral JSON values.
         int result = ((Integer)object.get("result")).intValue();
         int did = ((Integer)object.get("did")).intValue();
         if(did != RobotState.currentRoomId) {
            return;
         }

         if(result == 0) {
            Logger2.debug(this.activity.TAG, "setAreaInfoResult -> mCurrentMode : " + this.activity.cleanMode + ", mCurrentWorkStatus : " + this.activity.workStatus);
            // Pick the clean mode and widgets that match the current work status
            if(this.activity.workStatus != 25 && this.activity.workStatus != 27) {
               if(this.activity.workStatus == 14 || this.activity.workStatus == 7 || this.activity.workStatus == 9) {
                  this.activity.cleanMode = 3;
                  this.activity.showWallWidget();
               } else if(this.activity.workStatus != 35 && this.activity.workStatus != 30 && this.activity.workStatus != 31) {
                  if(this.activity.workStatus != 36 && this.activity.workStatus != 37) {
                     this.activity.cleanMode = 11;
                     this.activity.showAllWidget();
                  } else {
                     this.activity.cleanMode = 1;
                     this.activity.showWallWidget();
                  }
               } else {
                  this.activity.cleanMode = 4;
                  this.activity.areaEditPending = false;
                  this.activity.showAreaWidget();
               }
            } else {
               this.activity.cleanMode = 2;
               this.activity.showWallWidget();
            }

            this.activity.mapView.setCurrentCleanMode(this.activity.cleanMode, false);
            // Cleaning resumes only after the new mode has been set on the map view.
            if(this.activity.resumeCleanPending) {
               this.activity.startClean(this.activity.mContext);
            }

            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.set_success));
         } else {
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.home_area_save_failed));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }
}
