package com.caldator.robot.activity.tuyarobot;

import android.widget.SeekBar;
import android.widget.TextView;

import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;

/**
 * Sets the robot's voice volume in steps of ten percent. "volume" is the current volume in percent;
 * saving sends the chosen step (0..10) as event 1038 to the screen that sets data point 43.
 */
public class TuyaVolumeAdjustActivity extends BaseActivity {

    Titlebar titlebar;
    SeekBar seekbar_volume;
    TextView tv_volume;

    int volume;

    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        seekbar_volume.setMax(10);
        seekbar_volume.setProgress(Math.max(0, Math.min(10, volume / 10)));
        tv_volume.setText(seekbar_volume.getProgress() * 10 + "%");
        seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_volume.setText(progress * 10 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    void bt_save() {
        EventBusUtils.sendEventMsg(1038, seekbar_volume.getProgress());
        finish();
    }
}
