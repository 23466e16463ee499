/*
 * Shows an update progress popup centered over the activity with the window dimmed, and keeps it
 * open until the owner closes it explicitly. The constructor inflates the layout, wires the
 * progress views and sets progress to 0; setProgressBar then updates the bar and the percentage
 * text. Only dismissOtaPop really closes the popup and restores the window alpha.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class OtaPopWindow extends PopupWindow {

    private final View conentView;
    private final Activity activity;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Gate for dismiss, true only during dismissOtaPop.
     */
    private boolean isDismiss;

    public OtaPopWindow(Activity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_ota, null);
        this.activity = activity;
        initView();
        initPopWindow();
    }

    private void initView() {
        progressBar = conentView.findViewById(R.id.pop_ota_progress);
        textView = conentView.findViewById(R.id.pop_ota_progress_tv);
        setProgressBar(0);
    }

    /**
     * Example: 42 sets the bar to 42 and formats the string resource with "42%".
     */
    public void setProgressBar(int progress) {
        progressBar.setProgress(progress);
        String content = String.format(activity.getString(R.string.lib_main_ota_progress_tv), String.valueOf(progress + "%"));
        textView.setText(content);
    }

    private void initPopWindow() {
        //设置弹出窗体的View
        this.setContentView(conentView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Lowering the window alpha with FLAG_DIM_BEHIND dims the activity behind the popup; a value
     * of 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(activity, 0.5f);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismissOtaPop(){
        isDismiss = true;
        dismiss();
    }

    /**
     * PopupWindow calls dismiss for outside touches and the back key. Without isDismiss those
     * calls are ignored, so the popup stays up during the update.
     */
    @Override
    public void dismiss() {
        if (isDismiss){
            super.dismiss();
            backgroundAlpha(activity, 1f);
            isDismiss = false;
        }

    }
}
