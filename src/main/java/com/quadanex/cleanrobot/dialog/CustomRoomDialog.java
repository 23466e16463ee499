/*
 * Shows a modal dialog for typing a room name. build() inflates the layout, wires the cancel
 * button and fixes the width; the caller then attaches a confirm action, shows the dialog and
 * reads the trimmed text. build() must be called before any other method, because it creates the
 * views and the Dialog they use. Each dismiss and show first checks that the activity is present
 * and not finishing.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ActivityUtils2;

public class CustomRoomDialog {
    private Activity activity;
    private boolean needsActivityCheck = true;
    private Dialog dialog;
    private RelativeLayout rootLayout;
    private EditText renameEdit;
    private Button negativeButton;
    private Button positiveButton;

    public CustomRoomDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The layout is inflated with a null parent, so the root width is set by hand below from
     * R.dimen.dialog_width, with a wrap-content height.
     */
    public CustomRoomDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_room, null);
        rootLayout = view.findViewById(R.id.dialog_custom_layout);
        negativeButton = view.findViewById(R.id.dialog_negative_button);
        positiveButton = view.findViewById(R.id.dialog_positive_button);
        renameEdit = view.findViewById(R.id.dialog_custom_rename_edit);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is skipped once the activity has started finishing, because its
                // window may already be going away.
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * The confirm click goes through PositiveClickListener, which receives this dialog along with
     * the caller's listener.
     */
    public CustomRoomDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
        return this;
    }

    /**
     * Leading and trailing spaces are trimmed, so input made only of spaces returns an empty
     * string.
     */
    public String getText() {
        return renameEdit.getText().toString().trim();
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!needsActivityCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//9.0
            if (!ActivityUtils2.isActivityOnTop(activity.getClass().getSimpleName(), activity)) {
                return;
            }
        }
        dialog.show();
    }
}
