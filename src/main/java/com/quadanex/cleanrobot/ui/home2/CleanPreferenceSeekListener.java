/*
 * Applies the slider value as the clean preference only when tracking stops, ignoring intermediate
 * progress events.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.SeekBar;

class CleanPreferenceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityHome2 home;

    CleanPreferenceSeekListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        home.dismissPowerDialog();
        // An offset of 1 maps progress 0 to preference 1 and progress 2 to preference 3; the power
        // dialog closes first.
        home.setCleanPreference(seekBar.getProgress() + 1);
    }
}
