/*
 * Full-screen popup that shows one of two warm-mode texts, chosen by a type code at construction.
 * The constructor inflates the layout, fills in the text and then configures the window, and show
 * anchors it at the bottom of the given view's window. Unlike the other popups in this package,
 * show does not dim the activity and dismiss does not restore alpha; backgroundAlpha is never
 * called inside this class.
 */
package com.caldator.fryer.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldator.fryer.R;

/**
 * 首页保温点击弹窗
 */
public class T31HomePopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    /**
     * Only the value 1 selects t31_warm_text1. Any other value, including 0, shows t31_warm_text2.
     */
    private int type ;

    public T31HomePopWindow(Activity context,int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_t31_warm,null);
        this.context = context;
        this.type = type;
        // initView reads view, context and type, so those fields are assigned before it runs.
        initView();
        initPopWindow();
    }

    private void initView() {
        TextView textView = view.findViewById(R.id.t31_home_pop_text1);
        textView.setText(type ==1?context.getString(R.string.t31_warm_text1):context.getString(R.string.t31_warm_text2));
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    // 显示背景颜色
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // Writes bgAlpha to the activity window, for example 0.5f for half transparent and 1f for
        // opaque. It also adds FLAG_DIM_BEHIND, which this method never clears.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(View view){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Hands straight to PopupWindow; no alpha is restored here.
     */
    @Override
    public void dismiss(){
        super.dismiss();
    }
}
