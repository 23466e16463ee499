/*
 * Wraps an Android Dialog built from the dialog_robot0 layout in a chainable API for a title, a
 * message, an optional text field and one or two buttons. Callers construct it, call build()
 * first, chain the setters, then call show(). Every setter and show() use views or the Dialog that
 * build() creates, so calling them before build() fails with a NullPointerException. The
 * cancelable flag set through setCancelable is read again by show() to decide whether an extra
 * activity check applies.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ActivityUtils2;

public class CommonDialog {
    Activity activity;
    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    Dialog dialog;
    private LinearLayout contentLayout; // 对话框主内容区域（用于设置宽度）
    private Button positiveButton;
    private Button negativeButton;
    private View buttonDivider;
    /**
     * Defaults to true. setCancelable updates it and show() reads it, so it must be set before
     * show().
     */
    private boolean cancelable = true;

    public CommonDialog(Activity activity) {
        this.activity = activity;
    }

    public CommonDialog build() {
        // Inflated with a null root, so layout_ attributes on the root view are not applied. The
        // content width is set in code further down.
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_robot0, null);
        contentLayout = layout.findViewById(R.id.layout_bg); // 获取主内容区域
        titleView = layout.findViewById(R.id.dialog_text_title);
        messageView = layout.findViewById(R.id.dialog_text_message);
        negativeButton = layout.findViewById(R.id.dialog_negative_button);
        positiveButton = layout.findViewById(R.id.dialog_positive_button);
        buttonDivider = layout.findViewById(R.id.dialog_button_line);
        editText = layout.findViewById(R.id.dialog_edit_text);

        // 创建对话框
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        // 设置背景暗度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark). At 0.2 the screen behind stays
        // mostly visible.
        layoutParams.dimAmount = 0.2f;
        window.setAttributes(layoutParams);

        // 设置内容区域宽度
        int width = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        // Because FrameLayout.LayoutParams are used, layout_bg must sit directly inside a
        // FrameLayout. The width is the dialog_width dimension in pixels, and the height wraps the
        // content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        // Both checks only return early. The caller gets no signal that nothing was shown, and
        // isShowing() stays false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        /**Android 9 及以上，不可取消的弹框需校验当前 Activity 后才显示*/
        if (!cancelable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                !ActivityUtils2.isCurrentActivity(activity.getClass().getSimpleName(), activity)) {
            return;
        }
        dialog.show();
    }

    /**
     * 标题
     */
    public CommonDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /**
     * 内容
     */
    public CommonDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * Stores the flag for show() and forwards it to the Dialog. When false, the back key and
     * outside touches no longer cancel the dialog.
     */
    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Shows the edit field with the given text and, when the text is non-empty, moves the cursor
     * to its end. For example, "abc" puts the cursor at index 3.
     */
    public CommonDialog setEditText(String text) {
        editText.setVisibility(View.VISIBLE);
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
        return this;
    }

    public CommonDialog setEditHint(String hint) {
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Leading and trailing whitespace is removed, so input made only of spaces comes back as an
     * empty string.
     */
    public String getInputText() {
        return editText.getText().toString().trim();
    }

    /**
     * Shorthand that always passes dismiss = true.
     */
    public CommonDialog setPositiveButton(String name, final View.OnClickListener onclickListener) {
        return setPositiveButtonWithDismiss(name, onclickListener, true);
    }

    /**
     * 确认按钮
     *
     * @param name     按钮
     * @param listener 监听
     */
    public CommonDialog setPositiveButtonWithDismiss(String name, final View.OnClickListener listener, final boolean dismiss) {
        positiveButton.setText(name);
        // Each call replaces the previous click listener. The listener, this dialog and the
        // dismiss flag are handed to DialogClickWrapper.
        positiveButton.setOnClickListener(new DialogClickWrapper(this, dismiss, listener));
        return this;
    }

    /**
     * Switches to a two-button layout: shows the divider and the negative button, and swaps the
     * positive button's background to the right-hand selector.
     */
    public CommonDialog setNegativeButton(String name, final View.OnClickListener listener) {
        buttonDivider.setVisibility(View.VISIBLE);
        positiveButton.setBackground(activity.getResources().getDrawable(R.drawable.dialog_right_selector_white));
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(name);
        negativeButton.setOnClickListener(new DialogClickWrapperAfter(this, listener));
        return this;
    }

    /**
     * Guarded the same way as show(), so dismissing after the activity has finished does nothing.
     */
    public void dismiss() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}
