/*
 * Inflates the shared hint layout in the dialog style and only wires its button to dismiss;
 * setTltle replaces the title text and leaves the button's label as the layout has it.
 */
package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.caldator.robot.R;

/**
 * Message dialog with one button that closes it.
 */
public class HintDialog extends Dialog {

    private final TextView tvTitle;

    public HintDialog(Context context) {
        super(context, R.style.RobotCoreDialog);
        setContentView(R.layout.dialog_hint);
        tvTitle = findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_commit).setOnClickListener(v -> dismiss());
    }

    public void setTltle(String title) {
        tvTitle.setText(title);
    }
}
