/*
 * Sends a new volume only when the user lets go of the seek bar, not on each progress change.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.widget.SeekBar;

class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityDeviceSetting settingActivity;

    SettingSeekBarListener(ActivityDeviceSetting setting) {
        settingActivity = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is shifted up by one, so progress 0 sets volume 1.
        settingActivity.setVolume(seekBar.getProgress() + 1);
    }
}
