/*
 * Bottom picker for either cooking time or cooking temperature, chosen by isTime at construction.
 * initView sets the title, the unit label and a non-looping WheelView of size 5 filled from
 * FryerUtils lists, picking Celsius or Fahrenheit from FryerUtils.isTemperatureC at that moment.
 * Confirm dismisses the sheet and then passes the chosen number and a display string to
 * OnPopClickListener, while cancel only dismisses. show dims the activity to half alpha, and the
 * overridden dismiss restores it whether the sheet closes by a button, an outside tap or the back
 * key.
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
import com.caldator.fryer.utils.FryerUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 温度和时间选择
 */
public class T31WheelViewPopWindow extends PopupWindow {
    private final Activity context;
    private final View view;
    private OnPopClickListener listener;

    public T31WheelViewPopWindow(Activity context, boolean isTime) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_t31_wheel_view,null);
        this.context = context;
        initView(isTime);
        initPopWindow();
    }

    private void initView(boolean isTime) {
        WheelView wheelView = view.findViewById(R.id.pop_wheel_view);

        TextView cancelTv  = view.findViewById(R.id.pop_wheel_cancel);
        TextView okTv = view.findViewById(R.id.pop_wheel_ok);
        TextView tvTitle = view.findViewById(R.id.pop_wheel_title);
        TextView tvUnit = view.findViewById(R.id.pop_wheel_tv);

        List<String> data;

        if (isTime){
            tvTitle.setText(context.getString(R.string.t31_create_cooking_time));
            tvUnit.setText(context.getString(R.string.t31_wheel_view_text4));
            data = FryerUtils.getTimeWheelData();
        }else {
            tvTitle.setText(context.getString(R.string.t31_create_cooking_temperature));
            tvUnit.setText(FryerUtils.isTemperatureC ?
                    context.getString(R.string.t31_wheel_view_text1) :
                    context.getString(R.string.t31_wheel_view_text_f));
            // isTemperatureC is read only here, so changing it later does not update a popup that
            // has already been built.
            data = FryerUtils.isTemperatureC ? FryerUtils.getTemperatureC() : FryerUtils.getTemperatureF();
        }
        // ArrayWheelAdapter shows the String items as they are, so the FryerUtils lists provide
        // the exact text the user sees and later picks.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this.context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.None); // 无皮肤
        wheelView.setLoop(false);

        wheelView.setWheelData(data);  // 数据集合


        // Colors are resolved from resources once, when the view is built; textSize 16 applies to
        // unselected rows and selectedTextSize 18 to the centered one.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.color_3c7dea);
        style.textColor = context.getResources().getColor(R.color.color_5a5a5a);
        style.holoBorderColor = context.getResources().getColor(R.color.color_999999);
        style.textSize = 16;
        style.selectedTextSize = 18;
        wheelView.setWheelSize(5);
        wheelView.setStyle(style);


        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
        // Dismissal comes first, so the dim is already cleared when the listener runs. With no
        // listener set, confirm only closes the sheet.
        okTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // pos is the selected item's text parsed as an int, not its index in the list: an
                // item "180" gives 180. Every entry in the data lists must therefore be a plain
                // integer string.
                int pos = Integer.parseInt((String) wheelView.getSelectionItem());
                // value joins the same item text, a space and the current unit label, for example
                // "180 " followed by the unit string.
                String str = (String) wheelView.getSelectionItem() + " " + tvUnit.getText();
                listener.onSure(pos,str);
            }
        });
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
     * Restores full alpha after any dismissal, matching the 0.5f set in show.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        backgroundAlpha(context,1f);
    }

    public interface OnPopClickListener {

        void onSure(int position,String value);

    }

    public void setPopClickListener(OnPopClickListener listener){
        this.listener = listener;
    }
}
