/*
 * A dialog whose onTouchEvent, called for touches its own views leave unhandled, asks the activity
 * to dismiss its power mode dialog and returns false.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchDialog extends Dialog {

   final ActivityHome3 activity;

   TouchDialog(ActivityHome3 activity, Context context, int themeResId) {
      super(context, themeResId);
      this.activity = activity;
   }

   public boolean onTouchEvent(MotionEvent event) {
      this.activity.dismissPowerModeDialog();
      return false;
   }
}
