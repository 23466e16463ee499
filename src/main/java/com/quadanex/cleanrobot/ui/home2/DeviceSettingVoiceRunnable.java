/*
 * Applies the reply to a voice change, driven by the activity's pendingAction: 2 for the voice
 * switch, 3 for the volume.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingVoiceRunnable implements Runnable {
    final ActivityDeviceSetting activity;

    DeviceSettingVoiceRunnable(ActivityDeviceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int voiceMode;
        // On failure with a pending volume change, the seek bar moves back to the stored volume
        // and that volume is saved again. Progress is volume minus 1, so volume 5 shows as
        // progress 4.
        if (this.activity.mResponse.getResult() != 0) {
            if (this.activity.pendingAction == 3) {
                this.activity.voiceSeekBar.setProgress(this.activity.volume - 1);
                SpUtil.putInt(this.activity.mContext, "cleanRobot", "volume", this.activity.volume);
            }
            ToastUtil2.getInstance(this.activity).show(this.activity.getString(R.string.set_failed));
        } else if (this.activity.pendingAction == 2) {
            // Turning voice off dims the volume row to 0.35 alpha and disables the seek bar.
            // Turning it on restores full alpha and enables the bar, and voiceMode 0 or 1 is then
            // saved.
            if (this.activity.voiceSwitch.isChecked()) {
                this.activity.voiceCtrlLayout.setAlpha(0.35f);
                this.activity.voiceSeekBar.setEnabled(false);
                this.activity.voiceSwitch.setChecked(false);
                voiceMode = 0;
            } else {
                this.activity.voiceCtrlLayout.setAlpha(1.0f);
                this.activity.voiceSeekBar.setEnabled(true);
                this.activity.voiceSwitch.setChecked(true);
                voiceMode = 1;
            }
            SpUtil.putInt(this.activity.mContext, "cleanRobot", "voiceMode", voiceMode);
        }
        // Cleared in every case, so the next reply starts with no pending action.
        this.activity.pendingAction = 0;
    }
}
