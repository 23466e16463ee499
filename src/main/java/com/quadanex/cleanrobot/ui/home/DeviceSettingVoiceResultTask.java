/*
 * Applies the robot's reply to a pending voice setting. On result 0 with pendingCommand 2, the
 * voice switch flips, the volume row is dimmed and disabled or restored with it, and the new state
 * is saved as voiceMode. On a failure with pendingCommand 3, the seek bar and saved volume go back
 * to setting.volume; every failure shows set-failed.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 设备设置 - 语音结果
 */
class DeviceSettingVoiceResultTask implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceSettingVoiceResultTask(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mResponse.getResult() == 0) {
            if (setting.pendingCommand == 2) {
                int voiceFlag;
                if (setting.voiceSwitch.isChecked()) {
                    // Alpha 0.35 greys the volume row while voice is off; 1.0 in the other branch
                    // restores it.
                    setting.voiceCtrlLayout.setAlpha(0.35f);
                    setting.voiceSeekBar.setEnabled(false);
                    setting.voiceSwitch.setChecked(false);
                    voiceFlag = 0;
                } else {
                    setting.voiceCtrlLayout.setAlpha(1.0f);
                    setting.voiceSeekBar.setEnabled(true);
                    setting.voiceSwitch.setChecked(true);
                    voiceFlag = 1;
                }
                SpUtil.putInt(setting.mContext, "cleanRobot", "voiceMode", voiceFlag);
            } else {
                int command = setting.pendingCommand;
            }
        } else {
            if (setting.pendingCommand == 3) {
                setting.voiceSeekBar.setProgress(setting.volume);
                SpUtil.putInt(setting.mContext, "cleanRobot", "volume", setting.volume);
            }
            ToastUtil2.getInstance(setting).show(setting.getString(R.string.set_failed));
        }
        // 发送完命令后重置
        setting.pendingCommand = 0;
    }
}
