/*
 * Shows a centered confirm dialog with a message, a cancel view and a confirm view, dimming the
 * activity while it is open. Clicking either view notifies the optional OnPopClickListener and
 * then dismisses. The overridden dismiss restores the window alpha for every close.
 */
package com.ps.app.main.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ps.app.main.lib.R;

public class SimplePopWindow extends PopupWindow {

    private final View conentView;
    private final Activity context;
    private String content1;
    private String content2;
    private OnPopClickListener listener;

    /**
     * content1 is the message. content2, when non-empty, replaces the confirm view's text;
     * otherwise the layout's own text stays.
     */
    public SimplePopWindow(Activity context, String content1, String content2) {

        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_simple, null);
        this.context = context;
        this.content1 = content1;
        this.content2 = content2;
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView tvContent1 = conentView.findViewById(R.id.simple_tv1);
        TextView tvContent2 = conentView.findViewById(R.id.simple_tv2);
        TextView tvContent3 = conentView.findViewById(R.id.simple_tv3);
        tvContent1.setText(content1);
        if (!TextUtils.isEmpty(content2)) {
            tvContent3.setText(content2);
        }

        // tvContent3 is the confirm action and tvContent2 the cancel. The listener may be null, in
        // which case the popup only closes.
        tvContent3.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSure();
            }
            dismiss();
        });

        tvContent2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

    }

    private void initPopWindow() {
        //设置弹出窗体的View
        this.setContentView(conentView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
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

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Shows the popup first and dims the window after.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        backgroundAlpha(context, 1f);
    }

    /**
     * May be set after construction, because the click handlers read the field at click time.
     */
    public void setPopClickListener(OnPopClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopClickListener {
        void onCancel();

        void onSure();
    }
}
