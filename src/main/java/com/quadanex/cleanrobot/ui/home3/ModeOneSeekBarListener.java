/*
 * Sends device preference 1 only when the user releases the seek bar, with the progress shifted by
 * one, so progress 0 sends 1 and progress 4 sends 5.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.widget.SeekBar;

class ModeOneSeekBarListener implements SeekBar.OnSeekBarChangeListener {

   final ActivityHome3 activity;

   ModeOneSeekBarListener(ActivityHome3 activity) {
      this.activity = activity;
   }

   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
      this.activity.sendDevicePreference( 1, seekBar.getProgress() + 1);
   }
}
