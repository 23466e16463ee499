/*
 * Shows and controls one slow cooker through TuyaMainPresenter. initView asks the presenter for
 * the device using the serial from psBean. The presenter's reultSchema callback then delivers
 * data-point maps keyed by string ids, and these update the cached fields and the views. Button
 * handlers turn user choices into JSON maps such as {"9":80} and pass them to the presenter's
 * sendCommand. The toggle buttons read the cached power and startOrStop values, so they send the
 * opposite of the last state the device reported.
 */
package com.caldator.robot.activity.softcooker;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TimeTool;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.TempSoftcookerPopupWindow;
import com.caldator.robot.view.TimeAirfryerPopupWindow;
import com.caldator.robot.view.TimerSoftcookerPopupWindow;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能炖锅界面
 */
@EActivity(R.layout.activity_softcooker)
public class SoftcookerActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    @ViewById
    RelativeLayout rl_cooker_title;
    @ViewById
    RelativeLayout rl_onLine;
    @ViewById
    TextView tv_cookerWorkMode;
    @ViewById
    TextView tv_temperature;
    @ViewById
    TextView tv_cookerTime;
    @ViewById
    TextView tv_cookerTemp;
    @ViewById
    TextView tv_errorHint;

    /**
     * Filled from the launching intent's "device_ps" extra before initView runs. initView calls
     * getSn() on it, so the intent must carry this extra or initView throws NullPointerException.
     */
    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;

    /**
     * These hold the last device state seen in reultSchema. They stay false, 0 or null until the
     * first report, so a power tap before any report sends true.
     */
    private boolean power;
    private boolean startOrStop;
    private String workStatus;
    private int cookerTime;
    private int cookerTemp;
    private int temperature;
    /**
     * Minutes used to preset the appointment picker. reultSchema updates it from key "103", and
     * cancelling the picker resets it to 5.
     */
    private int appointmentTimer;
    private boolean isAppointment;

    @Override
    protected TuyaMainPresenter createPresenter() {
        // sharedPreferences is assigned in SoftcookerActivity_.init_, which runs before
        // super.onCreate.
        String token = sharedPreferences.token().get();
        String userId = sharedPreferences.username().get();
        return new TuyaMainPresenter( token ,userId ,this ,this);
    }

    @AfterViews
    void initView(){
        setStatusBar(R.color.cooker_main_color);

        // initView is called from SoftcookerActivity_.onViewChanged after the layout is set, so
        // the view fields are bound before presenter results start updating them.
        presenter.getTuyaDevice(psBean.getSn());

        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the EventBus registration made in initView, then releases the presenter's device
        // listener.
        EventBusUtils.unregister(this);
        presenter.unRegisterTuyaListChangedListener();
    }

    @Click
    void img_back(){
        finish();
    }

    @Click
    void img_setting(){
        TuyaUtils.openSettings(this, psBean.getSn());
    }

    @Click
    void img_open(){
        // Sends key "1", the id that reultSchema reads as power, with the inverse of the last
        // reported value; img_onoff sends the same command.
        sendCommand("1" , !power);
    }

    @Click
    void img_onoff(){
        sendCommand("1" , !power);
    }

    /**
     * 开始或者停止烹饪
     */
    @Click
    void tv_startOrStop(){
        // Key "2" is the id that reultSchema stores in startOrStop, so each tap requests the
        // opposite of the last reported state.
        sendCommand("2" ,!startOrStop);
    }


    /**
     * 预约
     */
    @Click
    void tv_appointment(){
        // Both keys go into one map, so a single command sets the appointment minutes ("103") and
        // switches the appointment on ("102"). parseInt throws NumberFormatException if the picker
        // returns non-digits. The picker opens preset with appointmentTimer, for example "5" after
        // a cancel.
        new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String minutes) {
                Map<String ,Object> map = new HashMap<>();
                map.put("103" ,Integer.parseInt(minutes));
                map.put("102" ,true);
                sendCommand(map);
            }

            @Override
            public void onCancle() {
                // Cancelling resets the preset to 5 minutes. It sends "102" false only when the
                // device last reported an active appointment.
                appointmentTimer = 5 ;
                if (isAppointment){
                    Map<String ,Object> map = new HashMap<>();
                    map.put("102" ,false);
                    sendCommand(map);
                }
            }
        } ,"Appointment").setHourAndMinutes(appointmentTimer+"");


    }

    /**
     * 网络食谱
     */
    @Click
    void tv_netCookbook(){

    }

    /**
     * 自定义食谱
     */
    @Click
    void tv_customCookbook(){

    }

    /**
     * 设置烹饪时间
     */
    @Click
    void bt_setCookerTimer(){
        new TimerSoftcookerPopupWindow(this, new TimerSoftcookerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                Logger.i("设置时间 ="+timer);
                // TimeTool converts the picker's hour-format string to minutes. Minutes are what
                // reultSchema reads from key "7" and displays back through transitionMinToHour.
                int time = TimeTool.transitionHourToMin(timer);
                Logger.i("小时转化分钟 ="+time);
                sendCommand("7" ,time);
            }
        }).setHourAndMinutes(TimeTool.transitionMinToHour(cookerTime));
    }

    /**
     * 设置烹饪温度
     */
    @Click
    void bt_setCookerTemp(){
        new TempSoftcookerPopupWindow(this, new TempSoftcookerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String temps) {
                // Sends the chosen temperature under key "9", the same id that reultSchema reads
                // into cookerTemp; the picker opens preset with the current cookerTemp.
                sendCommand("9" ,Integer.parseInt(temps));
            }
        } ,false).setTemps(cookerTemp+"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {}

    /**
     * 获取Tuya设备返回的监听值
     */
    @Override
    public void reultSchema(Map<String, Object> schemaMap) {
        // Only keys present in the map are applied, so a partial report leaves the other fields
        // and views as they were. The casts below require boolean, int or String values. Any other
        // type throws ClassCastException, and a null value for a boolean or int key throws
        // NullPointerException on unboxing.
        for (String keyStr: schemaMap.keySet()){
            if (keyStr.equals("1")){
                power = (boolean)schemaMap.get(keyStr);
                // The rl_onLine overlay is shown while power is false and hidden while it is true.
                rl_onLine.setVisibility(power ? View.GONE :View.VISIBLE);
            }

            if (keyStr.equals("2")){
                startOrStop = (boolean)schemaMap.get(keyStr);
            }

            if (keyStr.equals("5")){
                workStatus = (String)schemaMap.get(keyStr);
            }

            if (keyStr.equals("7")){
                cookerTime = (int)schemaMap.get(keyStr);
                tv_cookerTime.setText(TimeTool.transitionMinToHour(cookerTime));
            }

            if (keyStr.equals("9")){
                cookerTemp = (int)schemaMap.get(keyStr);
                tv_cookerTemp.setText(cookerTemp+"");
            }

            if (keyStr.equals("10")){
                temperature = (int)schemaMap.get(keyStr);
                tv_temperature.setText(temperature+"℃");
            }

            if (keyStr.equals("12")){
                int errorHint = (int)schemaMap.get(keyStr);
                errorHint(errorHint);
            }

            if (keyStr.equals("101")){

            }

            if (keyStr.equals("102")){
                isAppointment = (boolean)schemaMap.get(keyStr);
            }

            if (keyStr.equals("103")){
                appointmentTimer = (int)schemaMap.get(keyStr);
            }
        }
        // Runs after the loop, so the mode label is refreshed from the cached workStatus even when
        // key "5" was missing from this report.
        setWorkStatus();
    }

    private void errorHint(int errorHint) {
        // Codes 1 to 3 show a message and 0 hides it; any other code leaves the view as it was.
        switch (errorHint){
            case 0:
                tv_errorHint.setVisibility(View.GONE);
                break;
            case 1:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("水位不够");
                break;
            case 2:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("检查到NTC温度异常");
                break;
            case 3:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("搅拌马达异常");
                break;
        }
    }

    private void setWorkStatus() {
        // Each recognised string sets one label. A null or unrecognised workStatus leaves the
        // label unchanged.
        if ("standby".equals(workStatus)){
            tv_cookerWorkMode.setText("待机中");
        }

        if ("appointment".equals(workStatus)){
            tv_cookerWorkMode.setText("预约中");
        }

        if ("cooking".equals(workStatus)){
            tv_cookerWorkMode.setText("烹饪中");
        }

        if ("done".equals(workStatus)){
            tv_cookerWorkMode.setText("烹饪完成");
        }
    }

    @Override
    public void getDataFail(String error) {}

    @Override
    public void removeDeviceSucceed() {}

    @Override
    public void removeDeviceFailure() {}

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {}



    private void sendCommand(String key, Object value) {
        // For example, key "7" with value 90 becomes {"7":90} before it reaches the presenter.
        String commandParam = getCommandStr(key, value);
        Log.i(TAG,"commandParam 发送指令  >>>> "+commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    private void sendCommand(Map<String, Object> map){
        // Used when several data points must travel in one command, as with the two appointment
        // keys.
        String json = JSON.toJSONString(map);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", json);
        presenter.sendCommand(json);
    }

    /**
     * 传送参数
     */
    private String getCommandStr(String key, Object value){
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return JSON.toJSONString(map);
    }
}
