/*
 * Flips the voice switch's checked state. The value always changes, so any checked-change listener
 * is notified.
 */
package com.quadanex.cleanrobot.ui.home2;

/** Inverts the switch's checked state. */
class ToggleCheckRunnable implements Runnable {

    final ActivityHome2 home;

    ToggleCheckRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.voiceSwitch.setChecked(!home.voiceSwitch.isChecked());
    }
}
