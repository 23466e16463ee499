package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caldator.robot.R;

/**
 * Asks before a job that stops the robot's work: the message, cancel and confirm. Confirm closes
 * the dialog and runs the listener.
 */
public class SelectRobotStopDialog extends Dialog {

    private final TextView tvMessage;

    public SelectRobotStopDialog(Context context, OnSureListener listener) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_select);
        tvMessage = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_commit).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        });
    }

    public void setMessgeinfo(String message) {
        tvMessage.setText(message);
    }

    public interface OnSureListener {
        void onSure();
    }
}
