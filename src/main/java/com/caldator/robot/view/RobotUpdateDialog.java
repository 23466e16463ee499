package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldator.robot.R;

/**
 * Firmware update progress: a bar from 0 to 100 with its percentage and a hint line. It cannot be
 * cancelled by the user; the screen closes it when the update ends.
 */
public class RobotUpdateDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView tvProgress;
    private final TextView tvHintInfo;

    public RobotUpdateDialog(Context context) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_robot_update);
        setCancelable(false);
        progressBar = findViewById(R.id.pb_update);
        tvProgress = findViewById(R.id.tv_update_progress);
        tvHintInfo = findViewById(R.id.tv_update_hint);
    }

    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    public void setTvHintInfo(String hint) {
        tvHintInfo.setText(hint);
    }
}
