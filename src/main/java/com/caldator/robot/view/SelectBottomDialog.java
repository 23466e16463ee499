/*
 * Dialog in the RobotCoreDialog style whose window is pinned to the bottom edge of the screen.
 */
package com.caldator.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.caldator.robot.R;

/**
 * Dialog that sits at the bottom of the screen.
 */
public class SelectBottomDialog extends Dialog {

    public SelectBottomDialog(Context context) {
        super(context, R.style.RobotCoreDialog);
        Window window = getWindow();
        // getWindow can return null, and then the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
