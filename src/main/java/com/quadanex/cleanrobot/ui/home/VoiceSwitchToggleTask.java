/*
 * Flips the home screen's voice switch to the opposite of its current checked state.
 */
package com.quadanex.cleanrobot.ui.home;

/**
 * 描述：语音提示开关操作取反
 */
class VoiceSwitchToggleTask implements Runnable {
    final ActivityHome home;

    VoiceSwitchToggleTask(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.mVoiceSwitch.setChecked(!home.mVoiceSwitch.isChecked());
    }
}
