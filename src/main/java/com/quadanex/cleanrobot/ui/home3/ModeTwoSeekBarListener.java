/*
 * Sends device preference 2 only when the user releases the seek bar, with the progress offset by
 * 11, so progress 0 sends 11 and progress 2 sends 13.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.widget.SeekBar;

class ModeTwoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

   final ActivityHome3 activity;

   ModeTwoSeekBarListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
      this.activity.sendDevicePreference( 2, seekBar.getProgress() + 11);
   }
}
