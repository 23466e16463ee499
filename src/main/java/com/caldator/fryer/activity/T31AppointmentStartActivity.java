/*
 * Shows a pending appointment counting down, filling its views entirely from device data points:
 * first from the SDK cache in initData, then from code 264 events. Stopping goes through a
 * confirmation popup that posts code 273 with the delay cleared and the start enable off. The
 * screen closes itself when dp 8 comes back as 0, when the device reports a busy state or power
 * off, or when a share or removal event arrives. Back navigation also closes the setup screen and
 * the home screen chosen by FryerOpen.PID.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T31AppointmentStartActivity extends BaseActivity {
    private TextView iconTv1,iconTv2,iconTv3;
    private TextView startDescribeTv1;
    private TextView startDescribeTv2;
    private ImageView icon;
    private RelativeLayout appointmentBg;
    /**
     * Filled from dp 3, not from an intent extra.
     */
    private String mode;
    private List<FryerFoodBean> foodMoreList;

    private Titlebar titlebar;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_appointment_start;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        icon = findViewById(R.id.t31_appointment_icon);
        iconTv1 = findViewById(R.id.t31_appointment_icon_tv1);
        iconTv2 = findViewById(R.id.t31_appointment_icon_tv2);
        iconTv3 = findViewById(R.id.t31_appointment_icon_tv3);
        startDescribeTv1 = findViewById(R.id.t31_appointment_l1_time1);
        startDescribeTv2 = findViewById(R.id.t31_appointment_l1_time2);
        appointmentBg = findViewById(R.id.t31_appointment_bg);

        ImageView gifView = findViewById(R.id.t31_appointment_gif);
        // Plays the appointment animation in the image view.
        FryerUtils.setGifImage(this,R.drawable.t31_gif_appointment,gifView);

        // left icon
        titlebar.setLeftTitleClickListener(v -> finishBefore());
        // right icon
        titlebar.setRightTitleClickListener(v -> {
            if (!FryerUtils.isFastClick()){
                CommonSettingBean commonSettingBean = new CommonSettingBean();
                commonSettingBean.setAdmin(FryerOpen.IS_ADMIN);
                commonSettingBean.setShare(FryerOpen.IS_SHARE);
                commonSettingBean.setHomeId(FryerOpen.HOME_ID);
                commonSettingBean.setCountryCode(FryerOpen.COUNTRY_CODE);
                commonSettingBean.setDeviceId(FryerOpen.DEVICE_ID);
                commonSettingBean.setDeviceName(FryerOpen.DEVICE_NAME);
                CommonSettingActivity.skip(this,commonSettingBean);
            }
        });
        // 智能料理 返回上界面，打开智能料理
        findViewById(R.id.t31_appointment_cooking_tv1).setOnClickListener(v -> {
            if (!FryerUtils.isFastClick()){
                // Opens the smart cookbook screen on top, leaving this one in place.
                T31SmartCookbookTopActivity.skip(this);
            }
        });
        // 停止预约
        findViewById(R.id.t31_appointment_cooking_tv2).setOnClickListener(v -> {
            if (!FryerUtils.isFastClick()){
                // The confirmation popup is anchored to the tapped view.
                stopAppointmentPop(v);
            }
        });
    }

    @Override
    public void initData() {
        // 食物列表
        foodMoreList = FryerUtils.getFryerFoodList();
        //获取当前状态
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(FryerOpen.DEVICE_ID);
        // The initial state comes only from the SDK cache. If no device bean exists, the views
        // keep their layout defaults until a code 264 event arrives.
        if (deviceBean!=null){
            Map<String, Object> data = deviceBean.getDps();
            freshViewsWithDps(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so that finishBefore also closes the earlier screens. Returning
        // false skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBefore();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishBefore(){
        // Closes the setup screen through ActivityManager, then the home activity that matches the
        // product id. Any other PID closes only the setup screen and this one.
        ActivityManager.getInstance().finishActivity(T31AppointmentActivity.class);
        if ("tz6d5tfqkq3nnplq".equals(FryerOpen.PID)) {
            ActivityManager.getInstance().finishActivity(T31HomeActivity.class);
        } else if ("egd3t0rpwfqgcttg".equals(FryerOpen.PID)) {
            ActivityManager.getInstance().finishActivity(T22HomeActivity.class);
        }

        finish();
    }
    
    /**
     * Same lookup as the setup screen: the first food entry with a matching mode supplies the
     * icon, otherwise the default icon is used. An empty mode returns early.
     */
    private void setModeTitle(){
        if (TextUtils.isEmpty(mode)){
            return;
        }
        // 当前模式
        int modeRes = FryerUtils.getFryerModeName(mode);
        iconTv1.setText(getString(modeRes));
        for (int i = 0; i < foodMoreList.size(); i++) {
            FryerFoodBean bean = foodMoreList.get(i);
            if (mode.equals(bean.getMode())) {
                icon.setImageResource(bean.getSelectIcon());
                return;
            }
        }
        icon.setImageResource(R.drawable.svg_fryer_t31_default_sel);
    }

    /**
     * 停止预约
     * */
    private void stopAppointmentPop(View view) {
        String contentStr = getString(R.string.t31_appointment_stop_des);
        SimplePopWindow simplePopWindow = new SimplePopWindow(this, contentStr,"");
        simplePopWindow.show(view);
        simplePopWindow.setPopClickListener(new SimplePopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                // Only onSure sends the stop command. Cancel leaves the appointment running.
                stopAppointment();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void stopAppointment() {
        // “停止预约”的时候，手动+预定使能=OFF
        showTransLoadingView();
        // Sets dp 8 to 0 and dp 2 to false, sent as code 273. The loading view is hidden when the
        // device reports dp 8 as 0.
        Map<String,Object> data = new HashMap<>(2);
        data.put("8",0);
        data.put("2",false);
        EventBus.getDefault().post(new BaseEvent<Map<String,Object>>(273,data));
    }

    /**
     * Every handled key is optional and each cast expects the matching boxed type. Unlike the
     * setup screen, there is no resume mode, so any of the busy states closes this screen
     * directly.
     */
    private void freshViewsWithDps(Map<String,Object> dps) {
        // 总开关  dps:1
        if (dps.containsKey("1")) {
            boolean isPower = (boolean) dps.get("1");
            if (!isPower) {
                finish();
            }
        }

        if (dps.containsKey("2")) {// 开始按钮 总使能 dps:2
            boolean isStart = (boolean) dps.get("2");
        }

        if (dps.containsKey("5")){// 工作状态 dps:5
            String workState = (String) dps.get("5");
            if ("appointment".equals(workState)
                    || "cooking".equals(workState)
                    || "warm".equals(workState)
                    || "stop".equals(workState)){
                finish();
            }
        }
        if (dps.containsKey("8")){// 预约时间 操作：当前是预约界面
            int appointmentTime = (int) dps.get("8");
            // Zero confirms the appointment is cleared, so the loading view is dropped before
            // closing.
            if (appointmentTime == 0){
                hideTransLoadingView();
                finish();
            }
        }
        if (dps.containsKey("6")){ // 温度 dps:6
            int temperature = (int) dps.get("6");
            // Temperature text follows live updates, using the unit chosen by isTemperatureC.
            iconTv2.setText(getTemperature(temperature));
        }

        if (dps.containsKey("9")){// 时间 dps:9
            int cooling = (int) dps.get("9");
            iconTv3.setText(getCookingTime(cooling));
        }

        if (dps.containsKey("3")){ // 模式 dps:3
            // The mode is replaced from dp 3 and the title and icon are refreshed from it.
            mode = (String) dps.get("3");
            setModeTitle();
        }

        if (dps.containsKey("10")){// 剩余时间 dps:10
            int lastTime = (int) dps.get("10");
            // dp 10 fills two texts: the remaining value through a format string, and a date-time
            // string built by FryerUtils.getLastDateTime.
            String lastTimeText = String.format(getString(R.string.t31_appointment_last_time),lastTime);
            startDescribeTv1.setText(lastTimeText);

            String datetime = FryerUtils.getLastDateTime(this, lastTime);
            String lastDatetimeText = String.format(getString(R.string.t31_appointment_last_date_time),datetime);
            startDescribeTv2.setText(lastDatetimeText);
        }

        if (dps.containsKey("15")){// 预热 dps:15
            boolean preheat = (boolean) dps.get("15");
        }

        if (dps.containsKey("101")) {// 保温 dps:101
            boolean warm = (boolean) dps.get("101");
        }

        if (dps.containsKey("103")) {// 烹饪中气泡显示状态
            boolean cookingTipsType = (boolean) dps.get("103");
            // dp 103 shows or hides the bubble background.
            appointmentBg.setVisibility(cookingTipsType?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 摄氏度/华氏度
     */
    private String getTemperature(int t){
        return t + getString(FryerUtils.isTemperatureC ? R.string.t31_wheel_view_text1 : R.string.t31_wheel_view_text_f);
    }

    private String getCookingTime(int cookTimes){
        if (cookTimes < 60){
            return cookTimes + getString(R.string.t31_wheel_view_text4);
        } else {
            // Adds the leftover minutes after the hours, so 90 gives "1" plus the hour unit and
            // "30" plus the minute unit, while 120 gives "2" plus the hour unit only.
            return (cookTimes / 60) + getString(R.string.t31_wheel_view_text3)
                    + (cookTimes % 60 > 0 ? (cookTimes % 60) + getString(R.string.t31_wheel_view_text4) : "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        // Code 263 closes this screen without checking which device the event names.
        if (code == 264){ // 设备数据
            Map<String,Object> dps = (Map<String, Object>) event.getData();
            freshViewsWithDps(dps);
        }else if (code == 263){
            // 设备共享，设备移除
            finish();
        }
    }

    /**
     * No extras are passed. Every displayed value comes from device data points.
     */
    public static void skip(Context context) {
        Intent intent = new Intent(context,T31AppointmentStartActivity.class);
        context.startActivity(intent);
    }
}
