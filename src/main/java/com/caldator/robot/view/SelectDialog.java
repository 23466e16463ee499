package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caldator.robot.R;

/**
 * Confirm dialog: a question with cancel and confirm. Cancel closes it; confirm hands the dialog
 * to the commit listener, which decides whether to close it.
 */
public class SelectDialog extends Dialog {

    private final TextView tvTitle;
    private OnCommitListener onCommitListener;

    public SelectDialog(Context context) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_select);
        tvTitle = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_commit).setOnClickListener(v -> {
            if (onCommitListener != null) {
                onCommitListener.onCommit(this);
            } else {
                dismiss();
            }
        });
    }

    public void setTltle(String title) {
        tvTitle.setText(title);
    }

    public void onCommit(OnCommitListener listener) {
        this.onCommitListener = listener;
    }

    public interface OnCommitListener {
        void onCommit(SelectDialog dialog);
    }
}
