/*
 * Drives the control screen for one Tuya air filter: it builds a list of control rows, turns row
 * taps into single data-point commands, and redraws from the device state the presenter reports.
 * Taps call sendCommand with a numeric data-point key and a value, and the presenter sends the
 * JSON. State comes back through reultSchema, which copies the keys it knows into fields and
 * pushes them all to A8SEMainUiAdapter. Toggles and the wind cycle read those cached fields, so
 * each command is worked out from the last reported state, not from what was last sent.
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
import com.caldator.robot.adapter.A8SEMainUiAdapter;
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

public class A8SEAirFilterActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {
    /**
     * Device entry for this screen; its serial number addresses every presenter request and it is
     * passed on to the settings and timer screens. The A8SEAirFilterActivity_ subclass fills it
     * from the "device_ps" intent extra before initView runs.
     */
    DeviceListInfo.ContentBean psBean;

    Titlebar titlebar;

    SwipeRecyclerView recyclView;

    RelativeLayout rl_filter_use;

    TextView tv_filter;

    //数据适配器
    private A8SEMainUiAdapter mainUiAdapter;

    //数据源
    private List<List> a9MainUiData;

    //是否开机
    private boolean deviceSwitch;

    //PM2.5
    private int pm;

    //风量
    private String wind;

    //定时倒计时  单位 H
    private int timerCountdown;

    /**
     * Position of the current countdown in the timing popup list, recomputed each time the popup
     * opens.
     */
    private int timerCountdownSelectPiont;

    //预约倒计时 预约时间
    private String reserveCountdown;

    //是否点亮
    private boolean light;

    //儿童锁
    private boolean child_lock;

    /**
     * Last value reported for data point "104", handed to the adapter as its CADR value.
     */
    private int cadr;

    //描述 : 滤芯使用率
    private int filterRate;

    //描述 : 滤芯使用天数
    private int filter_days;


    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    /**
     * Runs once the views are bound, and needs psBean to be set because the settings, timer and
     * device requests all read its serial number. It ends by asking the presenter for the device,
     * whose answers arrive later through reultRobotInfo and reultSchema.
     */
    void initView() {
        setStatusBar(R.color.white);
        setMarginForRelativeLayout(titlebar);
        setLightStatusBar(true);

        titlebar.setLeftTitleClickListener(v -> {
            finish();
        });
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter figures come from the last reultSchema call, so they stay 0 if no
                // report has arrived yet.
                AirFilterSettingActivity_.intent(A8SEAirFilterActivity.this)
                        .extra("sn", psBean.getSn())
                        .extra("is_shared", psBean.isShared())
                        .extra("jump", psBean.getJump())
                        .extra("filterRate", filterRate)
                        .extra("filter_days", filter_days)
                        .extra("faqUrl", psBean.getFaqUrl())
                        .start();
            }
        });


        // The same list object is handed to the adapter, which renders one row group per inner
        // list.
        a9MainUiData = AirFilterUtils.createA9MainUiData(this);
        recyclView.setLayoutManager(new LinearLayoutManager(this));
        // 初始化数据适配器
        mainUiAdapter = new A8SEMainUiAdapter(a9MainUiData, new A8SEMainUiAdapter.OnItemOperate() {
            @Override
            public void onSwitch(A9MainUiSwitchModel model) {
                // Sends the opposite of the last reported power state under key "1", so a second
                // tap before a new report arrives sends the same value again.
                sendCommand("1", !deviceSwitch);
            }

            @Override
            public void onWindSpeed(A9MainUiControlModel model) {

                // Steps wind data point "4" through Sleep, then "1", then "2", then back to Sleep;
                // a null or other wind value sends nothing. For example, a reported "1" sends "2".
                if ("Sleep".equalsIgnoreCase(wind)) {
                    sendCommand("4", "1");
                }
                if ("1".equalsIgnoreCase(wind)) {
                    sendCommand("4", "2");
                }
                if ("2".equalsIgnoreCase(wind)) {
                    sendCommand("4", "Sleep");
                }
            }

            @Override
            public void onReserve(A9MainUiControlModel model) {
                AirFilterTimerClearActivity_.intent(A8SEAirFilterActivity.this)
                        .extra("sn", psBean.getSn()).start();
            }

            @Override
            public void onTiming(A9MainUiControlModel model) {
                List list = AirFilterUtils.createTimeCountdown(A8SEAirFilterActivity.this);
                // The current countdown is matched as text, so a reported 2 is looked up as "2" in
                // the option list.
                timerCountdownSelectPiont = AirFilterUtils.countSelectPiont(list, "" + timerCountdown);
                ModePopupWindow modePopupWindow = new ModePopupWindow(A8SEAirFilterActivity.this
                        , list,
                        timerCountdownSelectPiont,
                        new ModePopupWindow.CallBack() {
                            @Override
                            public void onSelection(String code) {
                                // The close option maps to 0, which is sent as no countdown; any
                                // other option text is parsed as whole hours, so "4" sends 4 under
                                // key "101".
                                int timer = code.equals(getString(R.string.pc_close)) ? 0 : Integer.parseInt(code);
                                sendCommand("101", timer);
                            }
                        });

                modePopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
                modePopupWindow.setButColor(R.color.pc_m7pro_blue);
                modePopupWindow.setExtraText("H", R.color.pc_m7pro_blue);
            }

            @Override
            public void onSleep(A9MainUiControlModel model) {
                // Leaves sleep by sending wind "1"; from any other wind value, null included, it
                // sends "Sleep".
                if ("Sleep".equals(wind)){
                    sendCommand("4", "1");
                }else {
                    sendCommand("4", "Sleep");
                }
            }

            @Override
            public void onLightsOff(A9MainUiControlModel model) {
                // The light can't be toggled while the wind is in sleep, so the toast is shown and
                // no command is sent.
                if ("Sleep".equals(wind)){
                    ToastUtils.showShort(getString(R.string.pc_airfiler_sleep_no_light));
                    return;
                }
                sendCommand("8", !light);
            }

            @Override
            public void onLock(A9MainUiControlModel model) {
                sendCommand("7", !child_lock);
            }
        });

        recyclView.setAdapter(mainUiAdapter);

        //获取设备信息
        presenter.getTuyaDevice(psBean.getSn());
    }

    @Override
    public void reultRobotInfo(DeviceBean result) {
        // Keeps the current title when the device or its name is missing or empty.
        if (result != null && !Utils.isStringEmpty(result.getName())) {
            titlebar.setMainTitle(result.getName());
        }
    }

    @Override
    public void reultSchema(Map<String, Object> result) {
        // An empty report changes nothing and posts no event.
        if (result.isEmpty()) {
            return;
        }
        // Other screens receive the raw map under event code 1079 before this screen reads it.
        EventBusUtils.sendEventMsg(1079, result);

        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(result));
        // Only keys present in this report overwrite the cached fields; the others keep their
        // earlier values, so a partial report still redraws the full state.
        if (result.containsKey("1")) {
            deviceSwitch = (boolean) result.get("1");
        }

        if (result.containsKey("2")) {
            pm = (int) result.get("2");
        }

        if (result.containsKey("4")) {
            wind = (String) result.get("4");
        }

        if (result.containsKey("5")) {
            filterRate = (int) result.get("5");
        }

        if (result.containsKey("7")) {
            child_lock = (boolean) result.get("7");
        }

        if (result.containsKey("8")) {
            light = (boolean) result.get("8");
        }

        if(result.containsKey("16")){
            filter_days = (int) result.get("16");
            // The filter-use row is shown only while the reported day count is 0 or less; a value
            // of 30, for example, hides it.
            rl_filter_use.setVisibility(filter_days > 0 ? View.GONE : View.VISIBLE);
        }

        if(result.containsKey("17")){
        }

        if (result.containsKey("101")) {
            timerCountdown = (int) result.get("101");
        }
        if (result.containsKey("102")) {
            reserveCountdown = (String) result.get("102");
        }

        if (result.containsKey("104")) {
            cadr = (int) result.get("104");
        }

        // All cached values are pushed on every report, not just the ones that changed.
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
    public void reultSchemaList(List<SchemaBean> result) {

    }


    @Override
    public void getDataFail(String massage) {

    }

    /**
     * 设备移除成功
     */
    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    /**
     * The screen closes whether the removal succeeded or failed.
     */
    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's Tuya listener so it no longer calls back into this finished
        // screen.
        presenter.unRegisterTuyaListChangedListener();
    }


    /**
     * Sends a map with any number of data points as one JSON command, logged through the Tuya
     * logger first.
     */
    private void sendCommand(Map<String, Object> commandParam) {
        String param = JSON.toJSONString(commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", param);
        presenter.sendCommand(param);
    }

    private void sendCommand(String key, Object value) {
        String param = getCommandStr(key, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + param);
        presenter.sendCommand(param);
    }

    /**
     * Wraps one data point in a one-entry map, so key "4" with value "Sleep" becomes {"4":"Sleep"}
     * and key "1" with true becomes {"1":true}.
     */
    private String getCommandStr(String key, Object value) {
        Map<String, Object> commandParam = new HashMap<>();
        commandParam.put(key, value);
        return JSON.toJSONString(commandParam);
    }

}
