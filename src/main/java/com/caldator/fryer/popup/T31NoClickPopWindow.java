/*
 * Centered confirm dialog with a message, a cancel button and a confirm button, which a screen
 * wires up through OnPopClickListener. The dismissSure flag controls closing: show clears it and
 * only the two button handlers set it, so any other dismiss call returns without closing. Showing
 * dims the activity to half alpha, and a real dismissal restores full alpha.
 */
package com.caldator.fryer.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.fryer.R;

/**
 * 只能通过取消或确定按钮关闭的提示弹窗
 */
public class T31NoClickPopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    /**
     * Message text, set once in the constructor and displayed in t31_pop_tv1.
     */
    private String describe = "";
    private OnPopClickListener listener;
    /**
     * True only between a button click and the dismiss that click triggers; each call to show
     * resets it.
     */
    private boolean dismissSure;

    public T31NoClickPopWindow(Activity context, String describe) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_t31_no_click,null);
        this.context = context;
        this.describe = describe;
        initView();
        initPopWindow();
    }



    private void initView() {
        TextView tv1 = view.findViewById(R.id.t31_pop_tv1);
        TextView tv3 = view.findViewById(R.id.t31_pop_tv3);
        TextView tv4= view.findViewById(R.id.t31_pop_tv4);
        tv1.setText(describe);

        // If no listener is set, the click is ignored and the dialog stays open, because the flag
        // is set only inside the null check.
        tv3.setOnClickListener(v -> {
            if (listener != null){
                // Set before dismiss is called so that the overridden dismiss gets past its guard.
                dismissSure = true;
                listener.onCancel();
                dismiss();
            }
        });

        tv4.setOnClickListener(v -> {
            if (listener != null){
                dismissSure = true;
                listener.onSure();
                dismiss();
            }
        });
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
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
        this.dismissSure = false;
        backgroundAlpha(context,0.5f);
        showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    @Override
    public void dismiss(){
        // Outside taps and back presses reach PopupWindow through dismiss as well, so this early
        // return keeps the dialog on screen until a button is used.
        if (!dismissSure){
            return;
        }
        super.dismiss();
        // Alpha is restored only after a real dismissal, undoing the 0.5f set in show.
        backgroundAlpha(context,1f);
    }

    public interface OnPopClickListener {

        void onCancel();

        void onSure();

    }

    public void setPopClickListener(OnPopClickListener listener){
        this.listener = listener;
    }
}
