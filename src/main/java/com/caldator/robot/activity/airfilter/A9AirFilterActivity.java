/*
 * Runs the main control screen for an air purifier. It builds the control rows through
 * AirFilterUtils and hands them to A9MainUiAdapter, and each row tap becomes a one-key JSON
 * command sent by TuyaMainPresenter. Device state comes back in reultSchema as a map keyed by
 * data-point IDs, and each value is cached in a field and then pushed into the adapter. The tap
 * handlers read those cached fields to choose toggled or preselected values, so before the first
 * state update they work from defaults (false, 0, null). initView needs the view fields and psBean
 * assigned first, because it reads psBean's serial number.
 */
package com.caldator.robot.activity.airfilter;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.A9MainUiAdapter;
import com.caldator.robot.bean.A9MainUiControlModel;
import com.caldator.robot.bean.A9MainUiSwitchModel;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A9AirFilterActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /**
     * View fields are left package-visible and unassigned here; A9AirFilterActivity_ fills them in
     * onViewChanged just before it calls initView.
     */
    Titlebar titlebar;
    SwipeRecyclerView recyclView;
    /**
     * Device record taken from the launching intent; its serial number selects the device to load
     * and is passed to the settings and reservation screens.
     */
    DeviceListInfo.ContentBean psBean;
    private A9MainUiAdapter mainUiAdapter;
    private List<List> a9MainUiData;
    RelativeLayout rl_filter_use;
    TextView tv_filter;

    //滤网使用率
    private int filterRate;
    private int filter_days;
    //风速
    private String wind;
    //室内颗粒物浓度
    private int pm;
    //童锁
    private boolean child_lock;
    //灯光
    private boolean light;
    //设备电源开关
    private boolean deviceSwitch;
    //定时
    private int timerCountdown;
    //预约
    private String reserveCountdown;
    /**
     * Index of the current countdown in the timer option list, recomputed each time the timer
     * popup opens.
     */
    private int timerCountdownSelectPiont;
    private int cadr;
    @Override
    protected TuyaMainPresenter createPresenter() {
        // The activity also serves as the TuyaMainView, so the presenter's reult* callbacks come
        // back to the methods below.
        return new TuyaMainPresenter(this,this);
    }

    void initView() {
        setStatusBar(R.color.white);
        setMarginForRelativeLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setLeftTitleClickListener(view ->finish());
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            // Sends the filterRate and filter_days stored by the last reultSchema, so the settings
            // screen gets a snapshot rather than live values.
            @Override
            public void onClick(View v) {
                //滤网设置的界面
                AirFilterSettingActivity_.intent(A9AirFilterActivity.this)
                        .extra("sn", psBean.getSn())
                        .extra("is_shared",psBean.isShared())
                        .extra("jump",psBean.getJump())
                        .extra("filterRate",filterRate)
                        .extra("filter_days",filter_days)
                        .extra("faqUrl",psBean.getFaqUrl())
                        .start();
            }
        });
        // The row data is built once, and the adapter keeps this list; later state changes arrive
        // through the adapter's setters instead.
        a9MainUiData = AirFilterUtils.createA9MainUiData(this);
        recyclView.setLayoutManager(new LinearLayoutManager(this));
        mainUiAdapter = new A9MainUiAdapter(a9MainUiData, new A9MainUiAdapter.OnItemOperate() {
            @Override
            public void onWindSpeed(A9MainUiControlModel data) {
                List<String> data2 = AirFilterUtils.createWindSpeed(psBean.getSn());
                // Preselects the entry that matches the cached wind value, so the popup opens on
                // the current speed.
                int countA9WindSpeedSelectPiont = AirFilterUtils.countA9WindSpeedSelectPiont(data2, wind);
                ModePopupWindow modePopupWindow = new ModePopupWindow(A9AirFilterActivity.this, data2, countA9WindSpeedSelectPiont, new ModePopupWindow.CallBack() {
                    @Override
                    public void onSelection(String str) {
                        // The chosen label is sent as-is as the value of point "4", e.g. choosing
                        // "Auto" sends {"4":"Auto"}.
                        sendCommand("4", str);
                    }
                });
                modePopupWindow.setStyle(R.color.pc_m7pro_blue,R.color.line1,R.color.gray_9,12,14);
                modePopupWindow.setButColor(R.color.pc_m7pro_blue);
                modePopupWindow.setExtraText(getString(R.string.pc_airfiler_gear),R.color.pc_m7pro_blue);
            }

            @Override
            public void onLightsOff(A9MainUiControlModel data) {
                // While the speed is "Sleep" the light command is not sent, and only a toast is
                // shown.
                if ("Sleep".equals(wind)) {
                    ToastUtils.showShort(getString(R.string.pc_airfiler_sleep_no_light));
                } else {
                    // Toggles from the cached state: if light is true this sends {"8":false}.
                    sendCommand("8", !light);
                }
            }

            @Override
            public void onReserve(A9MainUiControlModel data) {
                AirFilterTimerClearActivity_.intent(A9AirFilterActivity.this).extra("sn", psBean.getSn()).start();
            }

            @Override
            public void onTiming(A9MainUiControlModel data) {
                List<String> data2 = AirFilterUtils.createTimeCountdown(A9AirFilterActivity.this);
                // The hour count is turned into a string to match the list text, e.g.
                // timerCountdown 2 matches the entry "2".
                timerCountdownSelectPiont = AirFilterUtils.countSelectPiont(data2, timerCountdown + "");
                ModePopupWindow modePopupWindow = new ModePopupWindow(A9AirFilterActivity.this, data2, timerCountdownSelectPiont, new ModePopupWindow.CallBack() {
                    @Override
                    public void onSelection(String str) {
                        // The close label maps to 0 and any other label is parsed as hours, e.g.
                        // "4" sends {"101":4}.
                        int order = str.equals(getString(R.string.pc_close)) ? 0 : Integer.parseInt(str);
                        sendCommand("101", order);
                    }
                });
                modePopupWindow.setStyle(R.color.pc_m7pro_blue,R.color.line1,R.color.gray_9,12,14);
                modePopupWindow.setButColor(R.color.pc_m7pro_blue);
                modePopupWindow.setExtraText("H",R.color.pc_m7pro_blue);
            }

            @Override
            public void onLock(A9MainUiControlModel data) {
                sendCommand("7", !child_lock);
            }

            @Override
            public void onSwitch(A9MainUiSwitchModel data) {
                sendCommand("1", !deviceSwitch);
            }

            @Override
            public void onSleep(A9MainUiControlModel data) {
                // The sleep button switches between "Sleep" and "Auto" based on the cached speed.
                if ("Sleep".equals(wind)) {
                    sendCommand("4", "Auto");
                } else {
                    sendCommand("4", "Sleep");
                }
            }
        });

        recyclView.setAdapter(mainUiAdapter);
        // Loading the device starts the callbacks; the name arrives in reultRobotInfo and state in
        // reultSchema.
        presenter.getTuyaDevice(psBean.getSn());
    }

    /**
     * Wraps a single data-point ID and value into JSON through getCommandStr, logs it and sends
     * it.
     */
    private void sendCommand(String key, Object value) {
        String commandParam = getCommandStr(key, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        presenter.sendCommand(commandParam);
    }

    private void sendCommand(Map<String, Object> paramsMap) {
        String jsonString = JSON.toJSONString(paramsMap);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", jsonString);
        presenter.sendCommand(jsonString);
    }

    /**
     * 用户在操作设备时，需要根据 DPCode 填写对应的参数值，将指令的参数值转换成 JSON String 后调用发送指令 接口。
     *
     * @return 封装指令数据
     */
    private String getCommandStr(String dpCode, Object dpValue) {
        // e.g. ("7", true) produces {"7":true}; the value's JSON type follows its Java type, so
        // booleans, ints and strings stay distinct.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(dpCode, dpValue);
        return JSON.toJSONString(paramsMap);
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A missing bean or empty name leaves the title as it was.
        if (deviceBean == null || Utils.isStringEmpty(deviceBean.getName())) {
            return;
        }
        titlebar.setMainTitle(deviceBean.getName());
    }

    @Override
    public void reultSchema(Map<String, Object> mapValues) {
        // An empty update is dropped completely: no event is sent and the adapter is not
        // refreshed.
        if (mapValues.isEmpty())
            return;
        // The raw map goes out on the event bus with code 1079 before any field is updated, so
        // listeners get only the keys in this update.
        EventBusUtils.sendEventMsg(1079, mapValues);
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(mapValues));
        // Updates can be partial, so only keys that are present overwrite fields and the others
        // keep their last values.
        if (mapValues.containsKey("1")) {//电源
            deviceSwitch = (Boolean) mapValues.get("1");
        }

        if (mapValues.containsKey("2")) {//室内颗粒物 浓度
            pm = (Integer) mapValues.get("2");
        }
        if (mapValues.containsKey("4")) {//风速
            wind = (String) mapValues.get("4");
        }
        if (mapValues.containsKey("5")) {//滤网使用率
            filterRate = (Integer) mapValues.get("5");
        }
        if (mapValues.containsKey("7")) {//童锁
            child_lock = (Boolean) mapValues.get("7");
        }
        if (mapValues.containsKey("8")) {//灯光
            light = (Boolean) mapValues.get("8");
        }
        if (mapValues.containsKey("16")) {//滤网剩余使用天数
            filter_days = (Integer) mapValues.get("16");
            // The filter warning shows once the remaining days reach zero or less, e.g. 0 shows it
            // and 30 hides it.
            rl_filter_use.setVisibility(filter_days <= 0 ? View.VISIBLE : View.GONE);
        }
        mapValues.containsKey("17");
        if (mapValues.containsKey("101")) {//定时倒计时(小时)
            timerCountdown = (Integer) mapValues.get("101");
        }
        if (mapValues.containsKey("102")) {//预约倒计时
            reserveCountdown = (String) mapValues.get("102");
        }
        if (mapValues.containsKey("104")) {//CADR 洁净空气量
            cadr = (Integer) mapValues.get("104");
        }
        // All cached values are pushed on every update, including ones this update did not change.
        mainUiAdapter.setDeviceSwitch(deviceSwitch);
        mainUiAdapter.setChild_lock(child_lock);
        mainUiAdapter.setPm(pm);
        mainUiAdapter.setLight(light);
        mainUiAdapter.setWind(wind);
        mainUiAdapter.setReserveCountdown(reserveCountdown);
        mainUiAdapter.setTimerCountdown(timerCountdown);
        mainUiAdapter.setCadr(cadr);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {

    }

    @Override
    public void removeDeviceSucceed() {
        // A removal that succeeds and one that fails both close the screen.
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the device listener the presenter keeps for this screen.
        presenter.unRegisterTuyaListChangedListener();
    }

    @Override
    public void getDataFail(String msg) {

    }

}
