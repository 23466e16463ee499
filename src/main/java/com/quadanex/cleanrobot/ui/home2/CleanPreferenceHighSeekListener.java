/*
 * Applies a clean preference from a slider only when the user lifts the finger; changes during the
 * drag are ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.SeekBar;

class CleanPreferenceHighSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityHome2 home;

    CleanPreferenceHighSeekListener(ActivityHome2 home) {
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
        // Progress is offset by 11, so progress 0 gives preference 11 and progress 2 gives 13; the
        // power dialog closes first.
        home.setCleanPreference(seekBar.getProgress() + 11);
    }
}
