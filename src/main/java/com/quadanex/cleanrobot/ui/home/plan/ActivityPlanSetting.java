/*
 * Creates a new plan or edits the one passed in the "PlanTimeInfo" extra. The time comes from two
 * wheels, the weekdays from seven checkboxes and repeat from a switch, and all are sent as request
 * 3018, after which the screen closes with RESULT_OK if the reply succeeds. The fields hour and
 * minute are shared with HourChangeListener and MinuteChangeListener, which overwrite them as the
 * wheels move. initData and setupLoopViews run after super.onCreate and use views that initViews
 * looks up, so those views must already exist by then.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.views.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p> 添加或者更新计划</p>
 */
public class ActivityPlanSetting extends BaseActivity {

    private Switch repeatSwitch;

    private LoopView hourLoop;
    private LoopView minuteLoop;

    private List<CheckBox> checkBoxes = null;

    /**
     * These are package-private so the wheel listeners can write them. They stay 0 if initData
     * returns early.
     */
    int hour = 0;
    int minute = 0;

    private TextView saveText;

    /**
     * A null plan means a new plan. A non-null plan keeps its orderId so the save updates it in
     * place.
     */
    private PlanTimeInfo plan;

    private void initTimeToNow() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    private void savePlanTime() {
        Logger2.info("ActivityPlanSetting", "savePlanTime");
        int weekdays = getWeekDays();
        // getWeekDays returns 0 when no box is checked, and the save is refused with a tip.
        if (weekdays < 1) {
            ToastUtil2.getInstance(this).show(getResources().getString(R.string.plan_check_one_tip));
            return;
        }

        // A new plan takes its id from the current time in whole seconds, so 1234567890123 ms
        // becomes 1234567890.
        int orderId = (plan == null) ? (int)(System.currentTimeMillis() / 1000) : plan.getOrderId();
        // For example, 8:30 gives 8*60+30 = 510.
        int daytime = hour * 60 + minute;
        boolean repeat = repeatSwitch.isChecked();
        sendSavePlanReq(orderId, daytime, repeat, weekdays);
    }

    private void setupLoopViews() {
        // left loop
        List<String> hours = new ArrayList<String>();
        // Items run from 0 to 23 in order, so a wheel index equals the hour it shows, which the
        // listener relies on.
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }

        hourLoop.setListener(new HourChangeListener(this));
        hourLoop.setItems(hours);
        // This uses hour as set by initData, which is why onCreate calls initData first.
        hourLoop.setInitPosition(hour);
        hourLoop.setTextSize(20);
        hourLoop.setLoopPadding(10, 0, 0, 10);

        // right loop
        List<String> mins = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mins.add(i + "");
        }

        minuteLoop.setListener(new MinuteChangeListener(this));
        minuteLoop.setItems(mins);
        minuteLoop.setInitPosition(minute);
        minuteLoop.setTextSize(20);
        minuteLoop.setLoopPadding(10, 0, 0, 10);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, hour and minute stay 0 and the wheels start at 0:00.
        if(intent == null) return;

        PlanTimeInfo timeInfo = (PlanTimeInfo) intent.getSerializableExtra("PlanTimeInfo");
        if (timeInfo == null) {
            initTimeToNow();
        } else {
            int daytime = timeInfo.getDayTime();
            plan = timeInfo;
            // This turns minutes back into a time, for example 510 gives 510/60 = 8 and 510%60 =
            // 30.
            hour = daytime / 60;
            minute = daytime % 60;
            repeatSwitch.setChecked(timeInfo.getRepeat() == 1);
            setWeekDays(timeInfo.getWeekday());
        }
    }

    @Override
    public void NetJsonMessage(int cmd, String json) {
        super.NetJsonMessage(cmd, json);
        if(mResponse == null) return;

        switch (cmd) {
            case 3018:
                // The reply is checked on the UI thread by SettingSaveFinisher, which closes the
                // screen only when the result is 0.
                runOnUiThread(new SettingSaveFinisher(this));
                break;
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan_setting);
        setTitleName(R.string.plan_title);

        saveText = (TextView) findViewById(R.id.plan_setting_save_text);

        repeatSwitch = (Switch) findViewById(R.id.plan_setting_repeat_switch);
        hourLoop = (LoopView) findViewById(R.id.plan_setting_left_loop_view);
        minuteLoop = (LoopView) findViewById(R.id.plan_setting_right_loop_view);

        // week days
        CheckBox sunBox = (CheckBox) findViewById(R.id.plan_setting_sun_checkbox);
        CheckBox monBox = (CheckBox) findViewById(R.id.plan_setting_mon_checkbox);
        CheckBox tueBox = (CheckBox) findViewById(R.id.plan_setting_tue_checkbox);
        CheckBox wedBox = (CheckBox) findViewById(R.id.plan_setting_wed_checkbox);
        CheckBox thuBox = (CheckBox) findViewById(R.id.plan_setting_thu_checkbox);
        CheckBox friBox = (CheckBox) findViewById(R.id.plan_setting_fri_checkbox);
        CheckBox satBox = (CheckBox) findViewById(R.id.plan_setting_sat_checkbox);

        // The order of this list sets the bit index, with Sunday as bit0 through Saturday as bit6,
        // and getWeekDays and setWeekDays both depend on it.
        checkBoxes = new ArrayList<CheckBox>();
        checkBoxes.add(sunBox);
        checkBoxes.add(monBox);
        checkBoxes.add(tueBox);
        checkBoxes.add(wedBox);
        checkBoxes.add(thuBox);
        checkBoxes.add(friBox);
        checkBoxes.add(satBox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_setting_save_text:
                savePlanTime();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls need the views from initViews, and initData must come before setupLoopViews
        // so the wheels start at the loaded time.
        initData();
        setupLoopViews();
    }

    @Override
    protected void setListeners() {
        saveText.setOnClickListener(this);
    }


    private int getWeekDays() {
        int weekDays = 0;
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox box = checkBoxes.get(i);
            if (box.isChecked()) {
                // For example, Sunday and Wednesday checked gives 1|8 = 9.
                weekDays |= (0x01 << i);
            }
        }
        Logger2.debug("ActivityPlanSetting", "weekDays : " + weekDays);
        return weekDays;
    }

    private void setWeekDays(int weekDays) {

        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox box = checkBoxes.get(i);

            // This is the reverse of getWeekDays, and bits above bit6 have no checkbox, so they
            // are ignored.
            boolean isCheck = ((weekDays & (0x01 << i)) > 0);

            box.setChecked(isCheck);
        }
    }


    /**
     * 保存计划 <br>
     * 功能:配置时间表 <br>
     * 请求 3018 <br>
     */
    private void sendSavePlanReq(int orderId, int daytime, boolean repeat, int weekdays) {
        List<String> columns = NativeCallerManager.getInstance().createParamList();
        columns.add(RobotState.currentRoomId + ""); // 房间ID
        columns.add(orderId + "");      // 任务id
        // Saving from this screen always sends the plan as enabled, whatever its earlier enable
        // value was.
        columns.add("true");            // 是否使能
        columns.add(repeat + "");       // 是否重复
        columns.add(daytime + "");      // 任务时刻，单位为分钟
        columns.add(weekdays + "");     // 星期位，bit0：周日
        NativeCallerManager.getInstance().sendRequest(this, 3018, columns);
    }

}
