/*
 * Shows and controls an air filter device through TuyaMainPresenter. initView asks the presenter
 * for the device by serial number, and the presenter answers through the TuyaMainView callbacks.
 * reultSchema receives a map of data-point keys to values, copies the keys it knows into fields,
 * then redraws every widget from those fields. Click handlers read the same cached fields, such as
 * wind and light, to decide what to send. sendCommand wraps a key and value into a JSON object
 * string for the presenter, and the screen changes only when the device reports back.
 */
package com.caldator.robot.activity.airfilter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AirFilterActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /**
     * Device entry taken from the launching intent; initView reads its serial number at once, so
     * it must be set before initView runs.
     */
    DeviceListInfo.ContentBean psBean;

    private boolean deviceSwitch;

    Titlebar titlebar;
    TextView tv_wind_size, tv_pmvalue, tv_switch, tv_timer_countdown, tv_reserve_countdown;
    RelativeLayout rl_no_dev, rl_child_lock_no, rl_filter_use_a8;
    ImageView img_light, img_sleep, imv_wind_size;

    /**
     * Last wind mode reported under key "4"; stays null until the first report that carries that
     * key.
     */
    private String wind;
    /**
     * Cached from keys "16", "5" and "101" in reultSchema; all are 0 until a report fills them,
     * and timerCountdownSelectPiont is the list index of the current countdown.
     */
    private int filter_days, filterRate,timerCountdown,timerCountdownSelectPiont;
    private String reserveCountdown;
    private boolean light, child_lock;
    private int pm;


    /**
     * Runs after the views are bound, and ends by requesting the device; the results arrive later
     * through reultRobotInfo and reultSchema.
     */
    void initView() {
        setStatusBar(R.color.white);
        setMarginForRelativeLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setLeftTitleClickListener(view -> {
            finish();
        });

        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached filterRate and filter_days, which are still 0 if no report has
                // arrived yet.
                AirFilterSettingActivity_.intent(AirFilterActivity.this)
                        .extra("sn", psBean.getSn())
                        .extra("is_shared", psBean.isShared())
                        .extra("filterRate", filterRate)
                        .extra("filter_days", filter_days)
                        .extra("faqUrl", psBean.getFaqUrl())
                        .start();
            }
        });
        presenter.getTuyaDevice(psBean.getSn());
    }

    /**
     * Sends key "1" as false for the imgbt_switch_no_1 button and true for imgbt_switch_off; the
     * switch label waits for the device's report.
     */
    void switchDevice(View view) {
        if (view.getId() == R.id.imgbt_switch_no_1) {
            sendCommand("1", false);
        }
        if (view.getId() == R.id.imgbt_switch_off) {
            sendCommand("1", true);
        }
    }

    /**
     * Opens a picker with the current wind mode preselected, then turns the chosen label into the
     * value the device reports for key "4".
     */
    void crad_wind() {
        List<String> datas = AirFilterUtils.createWindSpeed();
        int countWindSpeedSelectPiont = AirFilterUtils.countWindSpeedSelectPiont(datas, wind);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this, datas, countWindSpeedSelectPiont, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String select) {
                tv_wind_size.setText(select);
                // Reverses setWindUi's mapping, for example "1" becomes "mid", "2" becomes "high"
                // and "Auto" becomes "auto"; the label was already shown optimistically above.
                String w = "";
                if (select.equalsIgnoreCase("1"))
                    w = "mid";
                else if (select.equalsIgnoreCase("2"))
                    w = "high";
                else
                    w = select.toLowerCase();
                sendCommand("4", w);
            }
        });
        modePopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
        modePopupWindow.setExtraText(getString(R.string.pc_airfiler_gear), R.color.pc_m7pro_blue);
    }

    void card_reserve_countdown() {
        AirFilterTimerClearActivity_.intent(this).extra("sn", psBean.getSn()).start();
    }

    void card_timer_countdown() {
        //创建倒计时的数据
        List<String> datas = AirFilterUtils.createTimeCountdown(this);
        // The current countdown is matched as text, so 3 hours is looked up as "3".
        timerCountdownSelectPiont = AirFilterUtils.countSelectPiont(datas, timerCountdown + "");
        ModePopupWindow modePopupWindow = new ModePopupWindow(this, datas, timerCountdownSelectPiont, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String select) {
                // The close label maps to 0 and any other label is parsed as an hour count, for
                // example "2" sends {"101":2}; a non-numeric label other than close would throw
                // NumberFormatException.
                int timer_countdown = 0;
                if (select.equals(getString(R.string.pc_close)))
                    timer_countdown = 0;
                else
                    timer_countdown = Integer.parseInt(select);
                sendCommand("101", timer_countdown);
            }
        });
        modePopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
        modePopupWindow.setExtraText(getString(R.string.a8_air_hour_text), R.color.pc_m7pro_blue);
    }

    void card_sleeep() {
        // Sleep is one of the values of the wind key "4", so choosing it replaces the current fan
        // speed.
        sendCommand("4", "sleep");
    }

    // 睡眠模式下不能切换灯光
    void crad_light_switch() {
        // The check uses the last reported wind mode, not a pending selection.
        if ("sleep".equals(wind)) {
            ToastUtils.showShort(getString(R.string.pc_airfiler_sleep_no_light));
            return;
        }
        // Toggles from the cached light state, so a second tap before the report arrives sends the
        // same value again.
        sendCommand("8", !light);
    }

    void card_child_lock() {
        sendCommand("7", true);
    }

    void card_child_lock_off() {
        sendCommand("7", false);
    }

    /**
     * Sends a single data point, for example ("8", true) goes out as {"8":true}.
     */
    private void sendCommand(String key, Object value) {

        String commandParam = getCommandStr(key, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * Sends several data points in one JSON object, with one key per map entry.
     */
    private void sendCommand(Map<String, Object> map) {
        String commandParam = JSON.toJSONString(map);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * 将键值转换为JSON字符串
     */
    private String getCommandStr(String key, Object value) {

        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return JSON.toJSONString(map);
    }

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {

    }

    @Override
    public void reultRobotInfo(DeviceBean device) {

        // The title keeps its previous text when the device or its name is missing.
        if (device != null && !Utils.isStringEmpty(device.getName())) {
            titlebar.setMainTitle(device.getName());
        }
    }

    @Override
    public void reultSchema(Map<String, Object> schemaMap) {
        // A report may hold only some keys; each absent key leaves its field at the previous
        // value.
        if (schemaMap == null || schemaMap.isEmpty()) {
            return;
        }

        // The raw report is forwarded under event code 1079 before it is parsed, so subscribers
        // such as other screens get every key.
        EventBusUtils.sendEventMsg(1079, schemaMap);
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(schemaMap));

        // Each cast assumes the value type for its key, boolean for "1", "7" and "8", int for "2",
        // "5", "16" and "101", and String for "4" and "102"; a value of another type throws
        // ClassCastException.
        if (schemaMap.containsKey("1"))
            deviceSwitch = (boolean) schemaMap.get("1");
        if (schemaMap.containsKey("2"))
            pm = (int) schemaMap.get("2");
        if (schemaMap.containsKey("4"))
            wind = (String) schemaMap.get("4");
        if (schemaMap.containsKey("5"))
            filterRate = (int) schemaMap.get("5");
        if (schemaMap.containsKey("7"))
            child_lock = (boolean) schemaMap.get("7");
        if (schemaMap.containsKey("8"))
            light = (boolean) schemaMap.get("8");
        if (schemaMap.containsKey("16")) {
            filter_days = (int) schemaMap.get("16");
            // A filter day count above 0 hides the filter notice, and 0 or less shows it.
            rl_filter_use_a8.setVisibility(filter_days > 0 ? View.GONE : View.VISIBLE);
        }
        if (schemaMap.containsKey("17")) {
        }
        //倒计时关机
        if (schemaMap.containsKey("101")) {
            timerCountdown = (int) schemaMap.get("101");
        }
        //预约关机
        if (schemaMap.containsKey("102")) {
            reserveCountdown = (String) schemaMap.get("102");
        }

        // Every widget is redrawn from the cached fields, including those that this report did not
        // change.
        setDeviceSwitchUi();
        setPmUi();
        setLockUi();
        // wind stays null until a report contains key "4", so the wind ui waits for that report.
        if (wind != null)
            setWindUi();
        setTimerCountdown();
        setReserveCountdownUi();

        int lightIcon = light ? R.mipmap.pc_air_filter_screen : R.mipmap.pc_air_filter_screen_no;
        img_light.setImageResource(lightIcon);
    }

    /**
     * 设置倒计时ui
     */
    private void setTimerCountdown() {
        // A countdown of 0 shows the closed text in gray; any other value, for example 3, is
        // inserted into the countdown text and shown in blue.
        tv_timer_countdown.setTextColor(getResources().getColor(timerCountdown == 0? R.color.gray_9:R.color.pc_airfilter_blue_1296DA));
        String format = String.format(Locale.getDefault(),
                getString(R.string.pc_airfilter_countdown),timerCountdown);
        tv_timer_countdown.setText(timerCountdown == 0 ?
                getString(R.string.pc_already_close) : format);
    }

    /**
     * 设置预约倒计时ui
     */
    private void setReserveCountdownUi() {
        // The reserve countdown string is converted to a number; 0 leaves the text empty.
        int reserveCountdownTimeLong = AirFilterUtils.getReserveCountdownTimeLong(reserveCountdown);
        tv_reserve_countdown.setTextColor(getResources().getColor(reserveCountdownTimeLong == 0? R.color.gray_9:R.color.pc_airfilter_blue_1296DA));
        String format = String.format(Locale.getDefault(),
                getString(R.string.pc_airfilter_countdown),reserveCountdownTimeLong);
        tv_reserve_countdown.setText(reserveCountdownTimeLong == 0 ?
                "" : format);
    }

    private void setWindUi() {
        // The match ignores case; a value outside sleep, mid, high and auto leaves the previous
        // label and icon in place.
        if (wind.equalsIgnoreCase("sleep")) {
            tv_wind_size.setText("Sleep");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_sleep);
        }
        if (wind.equalsIgnoreCase("mid")) {
            tv_wind_size.setText("1");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_mid);
        }
        if (wind.equalsIgnoreCase("high")) {
            tv_wind_size.setText("2");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_hgth);
        }
        if (wind.equalsIgnoreCase("auto")) {
            tv_wind_size.setText("Auto");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_auto);
        }
        // The sleep card is lit only while the wind mode is sleep.
        int sleepIcon = wind.equalsIgnoreCase("sleep") ? R.mipmap.pc_air_filter_sleep : R.mipmap.pc_air_filter_sleep_no;
        img_sleep.setImageResource(sleepIcon);
    }

    private void setPmUi() {
        // Up to 75 counts as excellent, 76 to 150 as ordinary and above 150 as poor, so 120 is
        // ordinary; before any report pm is 0 and shows excellent.
        if (pm <= 75) {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_excellent);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle18);
        } else if (pm > 75 && pm <= 150) {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_ordinary);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle24);
        } else {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_poor);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle23);
        }
    }

    private void setDeviceSwitchUi() {
        // The device-off overlay is shown whenever the switch is off.
        rl_no_dev.setVisibility(deviceSwitch ? View.GONE : View.VISIBLE);
        tv_switch.setText(getString(deviceSwitch ? R.string.pc_airfilter_already_no : R.string.pc_airfilter_already_off));
    }

    private void setLockUi() {
        // The child lock overlay appears only when the device is on and locked, so it is hidden
        // while the device is off.
        rl_child_lock_no.setVisibility(deviceSwitch && child_lock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    public void getDataFail(String failMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's device listener so no callback reaches this screen after it is
        // destroyed.
        presenter.unRegisterTuyaListChangedListener();
    }
}
