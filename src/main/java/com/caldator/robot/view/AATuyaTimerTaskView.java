/*
 * Row for a Tuya SDK Timer. bindView shows the timer's time text and maps the work-mode name in
 * the timer's JSON value to a label. It turns the loops string into day names through
 * getEveryDayTimer and sets the switch from isOpen. Switch toggles are forwarded to the listener
 * from setListener together with the bound timer. Widget fields are assigned outside this class
 * after inflation and must be set before bindView runs.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.Timer;

import java.util.Map;

public class AATuyaTimerTaskView extends LinearLayout {
    TextView tv_item_timer_clear_time;

    TextView tv_item_timer_clear_day;

    TextView tv_item_timer_workMode;

    SwitchButton switch_button;

    /**
     * 定时时间 item
     */
    public AATuyaTimerTaskView(Context context) {
        super(context);
    }
    public void bindView(final Timer timer){
        tv_item_timer_clear_time.setText(timer.getTime());
        //{"25":"smart"}
        String value = timer.getValue();
        // The JSON value is parsed into a raw Map, and only key "25" is read from it. Each branch
        // compares that string with one mode name; for example, {"25":"wallfollow"} selects
        // pc_wall_clean. A name matching no branch leaves the mode label unchanged, and a
        // non-String value under "25" makes the cast throw ClassCastException.
        Map parseObject = JSON.parseObject(value,Map.class);
        if(parseObject.containsKey("25")){
            if (((String) parseObject.get("25")).equals("smart")){
                tv_item_timer_workMode.setText(R.string.pc_auto_clean);
            }else if (((String) parseObject.get("25")).equals("wallfollow")){
                tv_item_timer_workMode.setText(R.string.pc_wall_clean);
            }else if (((String) parseObject.get("25")).equals("mop")){
                tv_item_timer_workMode.setText(R.string.pc_auto_mop);
            }else if (((String) parseObject.get("25")).equals("chargego")){
                tv_item_timer_workMode.setText(R.string.pc_recharging);
            }else if (((String) parseObject.get("25")).equals("single")) {
                tv_item_timer_workMode.setText(R.string.pc_single_room_clean);
            }else if (((String) parseObject.get("25")).equals("sprial")){
                tv_item_timer_workMode.setText(R.string.pc_important_spot_clean);
            }
        }
        // loops holds one character per weekday, with index 0 for Sunday. For example, "0100010"
        // has a '1' at index 1 and at index 5, so the label shows the Monday and Friday strings
        // joined with no separator.
        String everyDay = timer.getLoops();
        tv_item_timer_clear_day.setText(getEveryDayTimer(everyDay));
        switch_button.setChecked(timer.isOpen());
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // The listener is read at toggle time, so it can be set before or after bindView.
                // Toggles made while no listener is set are dropped.
                if (listener != null){
                    listener.onTimerChanged(isChecked,timer);
                }
            }
        });
    }

    private OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Walks the string by index. A '1' at index 0 to 6 appends the matching day name, from
     * pc_sunday to pc_saturday, while any other character, or any index of 7 or more, adds
     * nothing. An empty string returns "".
     */
    private String getEveryDayTimer(String everyDay) {
        StringBuffer stringBuffer = new StringBuffer();
        char[] strchar=everyDay.toCharArray();
        for(int i = 0;i < strchar.length;i++){
            // x1 is the character '1' and is rebuilt on each pass; the loop compares each loops
            // character against it.
            char x1="1".toCharArray()[0];
            if(x1 == strchar[i]){
                switch (i){
                    case 0:
                        stringBuffer.append(getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        stringBuffer.append(getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        stringBuffer.append(getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        stringBuffer.append(getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        stringBuffer.append(getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        stringBuffer.append(getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        stringBuffer.append(getResources().getString(R.string.pc_saturday));
                        break;
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Receives the new switch state and the Timer that was bound when the row was toggled.
     */
    public interface OnCheckedChangeListener{
        void onTimerChanged(boolean isEnable,Timer timer);
    }

}
