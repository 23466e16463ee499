/*
 * Lets the user pick a start delay on hour and minute wheels and send a delayed cooking command
 * for a mode, temperature and cook time that arrive as intent extras, which skip builds. The start
 * button is enabled only while at least one wheel is off its first entry. A tap gathers the
 * settings and the delay into a map keyed by data point id and posts it on EventBus with code 272
 * under a loading view. Device replies arrive as code 264 events and go to freshViewsWithDps with
 * isResume false, which closes the screen once the device reports a busy state or a pending delay.
 * onResume applies the cached device state with isResume true, which disables the button rather
 * than closing.
 */
package com.caldator.fryer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T31AppointmentActivity extends BaseActivity {
    private TextView iconTv1,iconTv2,iconTv3;
    private ImageView icon;
    private TextView startAppointment;
    private RelativeLayout appointmentBg;
    private WheelView<String> wheelView1,wheelView2;
    /**
     * Each wheel flag is true when its wheel sits past position 0. isNoChoose is their OR and
     * drives whether the start button is enabled, so 0 h and 0 min keeps it disabled.
     */
    private boolean isNoChooseWheel1,isNoChooseWheel2,isNoChoose;

    private String mode;
    private boolean isPre;
    private boolean isWarm;
    /**
     * Both default to 0 when the extra is absent. cookingTime is read as minutes, matching
     * getCookingTime.
     */
    private int temperature,cookingTime;
    private List<FryerFoodBean> foodMoreList;

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_appointment;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.t31_title_bar);
        icon = findViewById(R.id.t31_appointment_icon);
        iconTv1 = findViewById(R.id.t31_appointment_icon_tv1);
        iconTv2 = findViewById(R.id.t31_appointment_icon_tv2);
        iconTv3 = findViewById(R.id.t31_appointment_icon_tv3);
        appointmentBg = findViewById(R.id.t31_appointment_bg);
        startAppointment = findViewById(R.id.t31_appointment_cooking_start1);
        wheelView1 = findViewById(R.id.t31_appointment_wheel_view1);
        wheelView2 = findViewById(R.id.t31_appointment_wheel_view2);

        // Wheel data and selection listeners are set here, before initData fills the text views.
        initWheelView();
        // left icon
        titlebar.setLeftTitleClickListener(v -> finish());
        // right icon
        titlebar.setRightTitleClickListener(v -> {
            // When isFastClick reports true the tap is ignored, so rapid repeated taps open no
            // duplicate settings screens.
            if (!FryerUtils.isFastClick()){
                CommonSettingBean commonSettingBean = new CommonSettingBean();
                commonSettingBean.setAdmin(FryerOpen.IS_ADMIN);
                commonSettingBean.setShare(FryerOpen.IS_SHARE);
                commonSettingBean.setHomeId(FryerOpen.HOME_ID);
                commonSettingBean.setCountryCode(FryerOpen.COUNTRY_CODE);
                commonSettingBean.setDeviceId(FryerOpen.DEVICE_ID);
                commonSettingBean.setDeviceName(FryerOpen.DEVICE_NAME);
                // The settings screen gets the device and home identity from FryerOpen's static
                // fields, not from this screen's state.
                CommonSettingActivity.skip(this,commonSettingBean);
            }
        });
        // start appointment
        startAppointment.setOnClickListener(v -> {
            if (!FryerUtils.isFastClick())startAppointment();
        });
    }

    @Override
    public void initData() {
        // Extra keys must match the ones written in skip, or the getters fall back to their
        // defaults.
        Intent intent = getIntent();
        // 模式
        mode = intent.getStringExtra("device_mode_name");
        // 是否预热
        isPre = intent.getBooleanExtra("device_is_pre",false);
        // 是否保温
        isWarm = intent.getBooleanExtra("device_is_warm",false);
        // 温度
        temperature = intent.getIntExtra("device_mode_temperature",0);
        // 时间
        cookingTime = intent.getIntExtra("device_mode_time",0);
        // 设置华氏度/摄氏度
        iconTv2.setText(getTemperature(temperature));
        // 工作时长
        iconTv3.setText(getCookingTime(cookingTime));
        // 食物列表
        foodMoreList = FryerUtils.getFryerFoodList();
        // Runs after foodMoreList is loaded, because setModeTitle walks that list to find the
        // icon.
        setModeTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the SDK's cached data points. With isResume true, a busy or pending device disables
        // the button instead of finishing the screen.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(FryerOpen.DEVICE_ID);
        if (deviceBean!=null){
            Map<String, Object> data = deviceBean.getDps();
            freshViewsWithDps(data,true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Sets the mode label, then the icon of the first food entry whose mode equals the current
     * one, or a default icon if none matches. An empty mode leaves both views unchanged.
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
     * LinkedHashMap keeps the keys in insertion order. The map is published as code 272, and the
     * loading view stays up until a device update with a nonzero dp 8 hides it.
     */
    private void startAppointment() {
        // “設置”的時候，默認 手動+預定使能=ON
        Map<String,Object> data = new LinkedHashMap<>(6);
        // 模式
        data.put("3",mode);
        // 是否预热
        data.put("15",isPre);
        // 是否保温
        data.put("101",isWarm);

        // 温度单位
        data.put("14", FryerUtils.isTemperatureC ? "c" : "f");
        // 温度
        data.put("6",temperature);
        // 工作时长
        data.put("9",cookingTime);
        // 预约时长
        data.put("8",getTime());
        // 开关总闸
        data.put("2",true);

        showTransLoadingView();
        EventBus.getDefault().post(new BaseEvent<Map<String,Object>>(272,data));
    }

    private void setStartAppointmentAlpha(boolean isAlpha){
        // Alpha 1 with the button enabled, or 0.3 with it disabled, so the look always matches
        // whether it can be tapped.
        startAppointment.setAlpha(isAlpha ? 1 : 0.3f);
        startAppointment.setEnabled(isAlpha);
    }

    private void initWheelView(){
        // 小时
        wheelView1.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView1.setSkin(WheelView.Skin.None);
        // With looping off, each wheel stops at its first and last entries, so position 0 is a
        // fixed resting point.
        wheelView1.setLoop(false);
        List<String> hourTime = FryerUtils.getHourTimeWheelData();
        wheelView1.setWheelData(hourTime);
        wheelView1.setWheelSize(5);
        // 分钟
        wheelView2.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView2.setSkin(WheelView.Skin.None);
        wheelView2.setLoop(false);
        List<String> minTime = FryerUtils.getMinTimeWheelData();
        wheelView2.setWheelData(minTime);
        wheelView2.setWheelSize(5);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        int selectedTextColor = getResources().getColor(R.color.color_3c7dea);
        int textColor = getResources().getColor(R.color.color_5a5a5a);
        int holoBorderColor = getResources().getColor(R.color.color_999999);
        style.selectedTextColor = selectedTextColor;
        style.textColor = textColor;
        style.holoBorderColor = holoBorderColor;
        style.textSize = 16;
        style.selectedTextSize = 18;

        wheelView1.setStyle(style);
        wheelView2.setStyle(style);
        wheelView1.setExtraText(getString(R.string.t31_wheel_view_text3), selectedTextColor, 35, 80);
        wheelView2.setExtraText(getString(R.string.t31_wheel_view_text4), selectedTextColor, 35, 100);
        setWheelListener();
    }

    private void setWheelListener() {
        // 小时
        wheelView1.setOnWheelItemSelectedListener((position, o) -> {
            // Position 0 counts as no choice. The OR with the other wheel means hour 0 with minute
            // 15 still enables the button.
            isNoChooseWheel1 = position != 0;
            isNoChoose = isNoChooseWheel1 || isNoChooseWheel2;
            setStartAppointmentAlpha(isNoChoose);
        });
        // 分钟
        wheelView2.setOnWheelItemSelectedListener((position, o) -> {
            isNoChooseWheel2 = position != 0;
            isNoChoose = isNoChooseWheel1 || isNoChooseWheel2;
            setStartAppointmentAlpha(isNoChoose);
        });
    }

    /**
     * Handles only the data point keys present in dps. isResume picks between disabling the
     * button, on resume, and finishing, on a live update.
     */
    private void freshViewsWithDps(Map<String,Object> dps, boolean isResume) {
        // 总开关  dps:1
        if (dps.containsKey("1")) {
            // The cast expects a Boolean value. Power off closes the screen.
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
                // On resume, a device already busy shows the cooking text with the button
                // disabled. A live update with any of these states means the command took effect,
                // so the screen closes.
                if (isResume) {
                    startAppointment.setAlpha(0.3f);
                    startAppointment.setText(R.string.t31_cookbook_cooking);
                    startAppointment.setEnabled(false);
                } else {
                    finish();
                }
            }else {
                // Any other state restores the start text and recomputes enablement from the
                // wheels.
                startAppointment.setText(R.string.t31_appointment_start);
                setStartAppointmentAlpha(isNoChoose);
            }
        }
        if (dps.containsKey("8")){// 预约时间 操作：当前是预约界面
            int appointmentTime = (int) dps.get("8");
            // A nonzero delay means an appointment is already pending on the device.
            if (appointmentTime!=0){
                if (isResume) {
                    startAppointment.setText(R.string.t31_cookbook_pre);
                    startAppointment.setEnabled(false);
                }else {
                    finish();
                    hideTransLoadingView();
                }

            } else {
                startAppointment.setText(R.string.t31_appointment_start);
                setStartAppointmentAlpha(isNoChoose);
            }
        }

        if (dps.containsKey("103")) {// 烹饪中气泡显示状态
            boolean cookingTipsType = (boolean) dps.get("103");
            // dp 103 shows or hides the bubble background.
            appointmentBg.setVisibility(cookingTipsType?View.VISIBLE:View.GONE);
        }
    }

    private int getTime(){
        // Hours × 60 + minutes, for example "2" and "30" give 150. parseInt needs each selected
        // item to be a numeric string, or it throws NumberFormatException.
        return Integer.parseInt(wheelView1.getSelectionItem()) * 60 + Integer.parseInt(wheelView2.getSelectionItem());
    }

    /**
     * 摄氏度/华氏度
     */
    private String getTemperature(int t){
        // Appends the Celsius or Fahrenheit unit string according to FryerUtils.isTemperatureC,
        // for example 180 followed by the unit.
        return t + getString(FryerUtils.isTemperatureC ? R.string.t31_wheel_view_text1 : R.string.t31_wheel_view_text_f);
    }

    private String getCookingTime(int cookTimes){
        // Under 60 the value is shown with the minute unit, so 45 gives "45" plus the minute unit.
        // Otherwise only whole hours are shown, so 90 gives "1" plus the hour unit.
        if (cookTimes < 60){
            return cookTimes + getString(R.string.t31_wheel_view_text4);
        } else {
            return (cookTimes / 60) + getString(R.string.t31_wheel_view_text3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        // Code 264 carries device data points. Code 263 closes the screen only when the shared or
        // removed device id equals FryerOpen.DEVICE_ID.
        if (code == 264){ // 设备数据
            Map<String,Object> dps = (Map<String, Object>) event.getData();
            freshViewsWithDps(dps,false);
        }else if (code == 263){
            // 设备共享，设备移除
            SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
            if (FryerOpen.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                finish();
            }
        }
    }

    /**
     * coolingTime is stored under "device_mode_time", which initData reads back as cookingTime.
     */
    public static void skip(Context context, String mode, int temperature, int coolingTime, boolean isPre, boolean isWarm) {
        Intent intent = new Intent(context,T31AppointmentActivity.class);
        intent.putExtra("device_mode_name",mode);
        intent.putExtra("device_mode_temperature",temperature);
        intent.putExtra("device_mode_time",coolingTime);
        intent.putExtra("device_is_pre",isPre);
        intent.putExtra("device_is_warm",isWarm);
        context.startActivity(intent);

    }
}
