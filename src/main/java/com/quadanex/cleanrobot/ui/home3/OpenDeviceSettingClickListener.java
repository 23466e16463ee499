/*
 * Closes the more dialog first, then starts the device setting screen from the home activity with
 * the boolean extra "update" set to true.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.view.View;

class OpenDeviceSettingClickListener implements View.OnClickListener {

   final ActivityHome3 activity;

   OpenDeviceSettingClickListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.dismissMoreDialog();
      Intent intent = new Intent(this.activity, ActivityDeviceSetting.class);
      intent.putExtra("update", true);
      this.activity.startActivity(intent);
   }
}
