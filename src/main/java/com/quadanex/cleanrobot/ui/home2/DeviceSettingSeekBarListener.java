/*
 * Listens to the volume seek bar and sends a volume only when the user lets go, so one drag makes
 * a single setVolume call.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.SeekBar;

class DeviceSettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityDeviceSetting activity;

    DeviceSettingSeekBarListener(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress starts at 0 and volume starts at 1, so progress 0 sends volume 1 and progress 4
        // sends 5.
        this.activity.setVolume(seekBar.getProgress() + 1);
    }
}
