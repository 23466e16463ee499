/*
 * Lets the user view and edit the robot's do-not-disturb window. setupView posts a tag 1080
 * request built by sendTransferData21002 for the stored user name. The first tag 9008 reply splits
 * the timer list into three groups: complete active entries, complete inactive entries (the ones
 * shown and edited here) and entries missing any required key. Saving replaces the inactive group
 * with one new entry and sends all three groups through sendTransferData21001. A later 9008 or
 * 9009 reply closes the screen on success or shows a retry toast. CommRawReceive.startPost and
 * endPost bracket each request on the shared handler, and tag 9999 reports a timeout.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.LDTransport21001Or21002;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.util.DataUtil;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.TimerPopupWindow;
import com.caldator.robot.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7DNDModeActivity extends BaseActivity {
    Titlebar titlebar_act_noti_toggle;

    SwitchButton switch_button_act_noti_toggle;
    LinearLayout ll_act_noti_toggle_time_set;
    TextView tv_act_noti_toggle_start_time;
    TextView tv_act_noti_toggle_end_time;

    private Handler handler = new Handler();


    String devId;

    private String startTime, endTime, userName;


    /**
     * Mirrors the switch through its listener and is saved as "unlock" of the new entry.
     */
    private boolean disturbSwitch;
    /**
     * False until the first 9008 reply arrives; after that, every 9008 reply is treated as the
     * answer to a save.
     */
    private boolean isFirst;
    /**
     * Together these three lists form the full list sent on save, so entries this screen does not
     * edit are sent back unchanged.
     */
    private List<Map> timerClearEntities = new ArrayList<>(), timerSetEntities = new ArrayList<>(), timerDndEntities = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventBusUtils.EventMessage m) {
        switch (m.getTag()) {
            case 9008:
                // Ends the pending request before handling the reply, in both the load case and
                // the save case.
                CommRawReceive.endPost(handler);
                TyTransferData myJson = (TyTransferData) m.getModle();
                if (isFirst) {
                    //点击确认返回的数据
                    if ("ok".equals(myJson.getMessage())) {
                        finish();
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                    }
                } else {
                    //查看数据日程数据
                    isFirst = true;
                    LDTransport21001Or21002 obj = JSON.parseObject((String) myJson.getData(), LDTransport21001Or21002.class);
                    List<Map> timerEntityList = obj.getValue();
                    // Drops null entries so the containsKey checks below never run on a null map.
                    timerEntityList.removeAll(Collections.singleton(null));
                    for (Map timerMap : timerEntityList) {
                        // An entry with all five keys is a timer: active true goes to
                        // timerClearEntities and active false to timerDndEntities. An entry
                        // missing even one key goes to timerSetEntities unchanged.
                        if (timerMap.containsKey("startTime") && timerMap.containsKey("endTime") && timerMap.containsKey("active")
                                && timerMap.containsKey("unlock") && timerMap.containsKey("period")) {

                            if ((boolean) timerMap.get("active")) {
                                timerClearEntities.add(timerMap);
                            } else {
                                timerDndEntities.add(timerMap);
                            }
                        } else {
                            timerSetEntities.add(timerMap);
                        }
                    }
                    setValue();
                }

                break;
            case 9009:
                // Tag 9009 carries only a Boolean success flag.
                boolean jsonString = (boolean) m.getModle();
                CommRawReceive.endPost(handler);
                if (!jsonString) {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                } else {
                    finish();
                }
                break;
            case 9999:
                CommRawReceive.endPost(handler);
                ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                break;
        }
    }

    private void setValue() {
        // If several inactive entries exist, each one overwrites the switch and the times, so the
        // last in the list is shown.
        for (Map obj : timerDndEntities) {
            boolean diturb = (boolean) obj.get("unlock");
            switch_button_act_noti_toggle.setChecked(diturb);
            int start = (int) obj.get("startTime");
            int end = (int) obj.get("endTime");
            // The integer times are turned into display strings by DataUtil.LongToDataStr; the
            // pickers later split these strings on ":".
            startTime = DataUtil.LongToDataStr(String.valueOf(start));
            endTime = DataUtil.LongToDataStr(String.valueOf(end));
            tv_act_noti_toggle_start_time.setText(startTime);
            tv_act_noti_toggle_end_time.setText(endTime);
        }
    }

    void setupView() {
        EventBusUtils.register(this);

        setMarginForLinearLayout(titlebar_act_noti_toggle);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        titlebar_act_noti_toggle.setLeftTitleClickListener(view -> finish());
        titlebar_act_noti_toggle.setRightTitleClickListener(view -> setNotiToggle());

        switch_button_act_noti_toggle.setOnCheckedChangeListener((view, isChecked) -> {
            disturbSwitch = isChecked;
            ll_act_noti_toggle_time_set.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });

        // Visibility is also set directly, so the time rows start hidden while disturbSwitch is
        // still false before data loads.
        switch_button_act_noti_toggle.setChecked(disturbSwitch);
        ll_act_noti_toggle_time_set.setVisibility(disturbSwitch ? View.VISIBLE : View.GONE);

        //请求数据
        CommRawReceive.startPost(this, handler);
        userName = sharedPreferences.username().get();
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21002(userName));
    }

    void ll_act_noti_toggle_start_time() {
        TimerPopupWindow popupWindow = new TimerPopupWindow(this, data -> {
            startTime = data;
            tv_act_noti_toggle_start_time.setText(data);
        });
        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
        popupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);
        // With no time chosen the wheel starts at 0:00; otherwise the string is split on ":", so
        // "22:30" selects hour 22 and minute 30.
        if (TextUtils.isEmpty(startTime)) {
            popupWindow.setWheelSelect(0, 0);
        } else {
            String[] time = startTime.split(":");
            popupWindow.setWheelSelect(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        }

    }

    void ll_act_noti_toggle_end_time() {
        TimerPopupWindow popupWindow = new TimerPopupWindow(this, data -> {
            endTime = data;
            tv_act_noti_toggle_end_time.setText(data);
        });
        popupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        popupWindow.setButColor(R.color.pc_m7pro_blue);
        popupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);
        if (TextUtils.isEmpty(endTime)) {
            popupWindow.setWheelSelect(0, 0);
        } else {
            String[] time = endTime.split(":");
            popupWindow.setWheelSelect(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        }
    }

    private void setNotiToggle() {
        // Both times are required; if either is empty, a toast is shown and nothing is sent.
        boolean timeSet = TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime);
        if (timeSet) {
            ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_start_time_not_empyt));
            return;
        }

        LDTransport21001Or21002 obj = new LDTransport21001Or21002();
        // The edited entry replaces every loaded inactive entry, so a save always sends exactly
        // one of them.
        timerDndEntities.clear();

        final Integer timeZone = DataUtil.getTimeZone();
        obj.setTimeZone(timeZone);
        // The offset is scaled by 3600, so a value of 8 gives 28800.
        obj.setTimeZoneSec(timeZone * 3600);

        // The period lists all seven day indices, 0 through 6.
        List<Integer> period = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
        Map<String, Object> timerEntity = new HashMap<>();

        // The display strings are converted by DataUtil.DataStrToLong and then parsed as Integers
        // for the entry.
        String startTime = DataUtil.DataStrToLong(this.startTime);
        String endTime = DataUtil.DataStrToLong(this.endTime);
        timerEntity.put("startTime", Integer.valueOf(startTime));
        timerEntity.put("endTime", Integer.valueOf(endTime));
        timerEntity.put("period", period);
        // With active false and all five keys present, this entry lands in timerDndEntities again
        // on the next load.
        timerEntity.put("active", false);
        timerEntity.put("unlock", disturbSwitch);
        timerDndEntities.add(timerEntity);

        CommRawReceive.startPost(this, handler);
        obj.setValue(conformAllData());
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21001(obj));
    }

    /**
     * Sends active entries first, then the edited entry, then the incomplete entries; the order in
     * which they were loaded is not kept.
     */
    private List<Map> conformAllData() {
        List<Map> timerEntityList = new ArrayList<>();
        timerEntityList.addAll(timerClearEntities);
        timerEntityList.addAll(timerDndEntities);
        timerEntityList.addAll(timerSetEntities);
        return timerEntityList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
