/*
 * Forwards a tap on a clean-mode list row to the home activity, passing only the row position and
 * ignoring the view and row id.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.view.View;
import android.widget.AdapterView;

class CleanModeItemClickListener implements AdapterView.OnItemClickListener {

   final ActivityHome3 activity;

   CleanModeItemClickListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.clickCleanMode(position);
   }
}
