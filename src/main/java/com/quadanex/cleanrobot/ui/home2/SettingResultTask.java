package com.quadanex.cleanrobot.ui.home2;

/**
 * The one reply handler of command 3027. pendingAction tells which setting went out: 2 (voice)
 * and 3 (volume) go to DeviceSettingVoiceRunnable, the switches (4, 5, 8 and others) to
 * DeviceSettingToggleRunnable. Each resets pendingAction.
 */
class SettingResultTask implements Runnable {
    final ActivityDeviceSetting setting;

    SettingResultTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.pendingAction == 2 || setting.pendingAction == 3) {
            new DeviceSettingVoiceRunnable(setting).run();
        } else {
            new DeviceSettingToggleRunnable(setting).run();
        }
    }
}
