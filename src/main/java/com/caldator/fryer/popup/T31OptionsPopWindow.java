/*
 * Bottom sheet with two option rows and a cancel button, built from either the camera layout or
 * the edit layout depending on showCamera. initView always looks up pop_camera_ll, pop_photo_ll
 * and cancel_tv and sets click handlers on them, so both layouts must contain those ids; tv_remove
 * is only touched when replacement text is given. Tapping a row dismisses the sheet and then calls
 * onFirst or onSecond, while cancel only dismisses. show dims the activity to half alpha, and
 * dismiss restores it on every dismissal path.
 */
package com.caldator.fryer.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.fryer.R;

/**
 * 底部选项弹窗
 */
public class T31OptionsPopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    private OnPopClickListener listener;

    /**
     * Passes an empty string so the layout keeps its own tv_remove label.
     */
    public T31OptionsPopWindow(Activity context, boolean showCamera) {
        super(context);
        int layout;
        if (showCamera){
            layout = R.layout.popup_t31_camera;
        }else {
            layout = R.layout.popup_t31_edit;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layout,null);
        this.context = context;
        initView("");
        initPopWindow();
    }

    /**
     * A non-empty removeText replaces the tv_remove label; null or empty leaves the layout's text,
     * because TextUtils.isEmpty treats both as empty.
     */
    public T31OptionsPopWindow(Activity context, boolean showCamera, String removeText) {
        super(context);
        int layout;
        if (showCamera){
            layout = R.layout.popup_t31_camera;
        }else {
            layout = R.layout.popup_t31_edit;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layout,null);
        this.context = context;
        initView(removeText);
        initPopWindow();
    }

    private void initView(String removeText) {
        LinearLayout llCamera  = view.findViewById(R.id.pop_camera_ll);
        LinearLayout llPhoto = view.findViewById(R.id.pop_photo_ll);
        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        TextView tvDelete = view.findViewById(R.id.tv_remove);
        if (!TextUtils.isEmpty(removeText)){
            tvDelete.setText(removeText);
        }

        // The row handlers call the listener without a null check, so setPopClickListener must be
        // called before the sheet is shown. The sheet is dismissed before the callback runs.
        llCamera.setOnClickListener(v -> {
            dismiss();
            listener.onFirst();
        });

        llPhoto.setOnClickListener(v -> {
            dismiss();
            listener.onSecond();
        });

        cancelTv.setOnClickListener(v -> dismiss());
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.t31_pop_bottom_anim_style);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF)); //透明色
    }

    // 显示背景颜色
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View view){
        backgroundAlpha(context,0.5f);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Outside taps and back presses also arrive here, so the dim is undone however the sheet
     * closes.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        backgroundAlpha(context,1f);
    }

    public interface OnPopClickListener {

        void onFirst();

        void onSecond();

    }

    public void setPopClickListener(OnPopClickListener listener){
        this.listener = listener;
    }
}
