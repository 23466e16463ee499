package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldator.robot.R;

/**
 * Progress of a long job (restoring a map) in per cent; it can't be closed by the user.
 */
public class RateProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView tvRate;

    public RateProgressDialog(Context context) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_hint);
        setCancelable(false);
        tvRate = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_commit).setVisibility(android.view.View.GONE);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        ((LinearLayout) tvRate.getParent()).addView(progressBar);
        setProgressBar(0);
    }

    /** Shows the given per cent, kept within 0 to 100. */
    public void setProgressBar(int progress) {
        int rate = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(rate);
        tvRate.setText(getContext().getString(R.string.robot_core_rate, rate));
    }
}
