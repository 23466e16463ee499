/*
 * Sets the device volume only when the user lets go of the seek bar, ignoring intermediate drag
 * values.
 */
package com.quadanex.cleanrobot.ui.home;

import android.widget.SeekBar;

class DeviceSettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingSeekBarListener(ActivityDeviceSetting setting) {
        this.deviceSetting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The volume is progress plus one, so bar position 0 sets volume 1 and the maximum
        // position sets max + 1.
        this.deviceSetting.setVolume(seekBar.getProgress() + 1);
    }
}
