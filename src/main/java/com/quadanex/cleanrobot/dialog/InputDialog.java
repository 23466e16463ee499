/*
 * Builds and shows a modal text-input dialog with an optional title, message and hint, and a row
 * of one or two buttons. The caller must call build() first, because it inflates the views and
 * creates the Dialog that every setter and show() use. Setters return this, so they can be chained
 * before show(). Button clicks go through InputConfirmListener and InputCancelListener, which
 * reach back into the package-visible activity and dialog fields to dismiss. Every dismiss path
 * checks that the activity is present and not finishing.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ActivityUtils2;

public class InputDialog {
    /**
     * Package-visible so the click listeners can check the activity and close the dialog.
     */
    Activity activity;
    Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private View buttonLine;
    private Button negativeButton;
    private Button positiveButton;
    private LinearLayout rootLayout;

    /**
     * Set by setCancelable; show() reads it to decide whether to run the Android 9 on-top check.
     */
    private boolean needsActivityCheck = true;

    public InputDialog(Activity activity) {
        this.activity = activity;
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

    public InputDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_robot, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.layout_bg);
        titleView = (TextView) view.findViewById(R.id.dialog_text_title);
        messageView = (TextView) view.findViewById(R.id.dialog_text_message);
        negativeButton = (Button) view.findViewById(R.id.dialog_negative_button);
        positiveButton = (Button) view.findViewById(R.id.dialog_positive_button);
        buttonLine = view.findViewById(R.id.dialog_button_line);
        editText = (EditText) view.findViewById(R.id.dialog_edit_text);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim of 0.2, on a 0 to 1 scale, darkens the screen behind the dialog only lightly.
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public InputDialog setTitle(String s) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(s);
        return this;
    }

    public InputDialog setMessage(String s) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(s);
        return this;
    }

    public InputDialog centerMessage() {
        messageView.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Defaults to dismissing the dialog on click.
     */
    public InputDialog setPositiveButton(String s, View.OnClickListener listener) {
        return setPositiveButton(s, listener, true);
    }

    public InputDialog setPositiveButton(String s, View.OnClickListener listener, boolean dismissOnClick) {
        positiveButton.setText(s);
        positiveButton.setOnClickListener(new InputConfirmListener(this, dismissOnClick, listener));
        return this;
    }

    /**
     * Adding a negative button also shows the divider and switches the positive button to the
     * right-hand background, so the two buttons read as a split row.
     */
    public InputDialog setNegativeButton(String s, View.OnClickListener listener) {
        buttonLine.setVisibility(View.VISIBLE);
        positiveButton.setBackground(activity.getResources().getDrawable(R.drawable.dialog_right_selector));
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(s);
        negativeButton.setOnClickListener(new InputCancelListener(this, listener));
        return this;
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Besides whether the Dialog can be cancelled, the flag also controls whether show() runs the
     * Android 9 on-top check.
     */
    public InputDialog setCancelable(boolean flag) {
        needsActivityCheck = flag;
        dialog.setCancelable(flag);
        return this;
    }

    /**
     * Replaces any filters on the field with a single length limit; for example, a maxLength of 10
     * stops typing at ten characters.
     */
    public InputDialog setMaxLength(int maxLength) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
        return this;
    }

    /**
     * Makes the field visible and moves the cursor to the end of the given text; an empty or null
     * string leaves the selection alone.
     */
    public InputDialog setText(String s) {
        editText.setVisibility(View.VISIBLE);
        editText.setText(s);
        if (!TextUtils.isEmpty(s)) {
            editText.setSelection(s.length());
        }
        return this;
    }

    /**
     * Calling either setText or setHint makes the input field visible.
     */
    public InputDialog setHint(String s) {
        editText.setVisibility(View.VISIBLE);
        editText.setHint(s);
        return this;
    }

    /**
     * The text is trimmed, so input made only of spaces comes back empty.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }
}
