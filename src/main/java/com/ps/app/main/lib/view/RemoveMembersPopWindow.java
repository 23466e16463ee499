/*
 * Shows a centered popup with a description and one acknowledge button, dimming the activity
 * window while it is open. The button closes it, and every dismissal restores the window alpha.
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
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class RemoveMembersPopWindow extends PopupWindow {

    private final View conentView;
    private final Activity context;
    private String describe;

    /**
     * describe must be assigned before initView, which copies it into the text view.
     */
    public RemoveMembersPopWindow(Activity context, String describe) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_remove_members, null);
        this.context = context;
        this.describe = describe;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView tvDescribe = conentView.findViewById(R.id.pop_common_describe);
        TextView knowClick = conentView.findViewById(R.id.pop_common_know);
        tvDescribe.setText(describe);
        // The acknowledge button goes through the overridden dismiss, so the alpha is restored.
        knowClick.setOnClickListener(v -> dismiss());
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
        // Outside touches close the popup because it is focusable and has a background drawable.
        this.setOutsideTouchable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Sets the activity window alpha: 0.5 on show and 1 on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        backgroundAlpha(context, 0.5f);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs for any close, including outside touches and the back key, so the dim is undone each
     * time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }
}
