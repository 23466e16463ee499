/*
 * Shows a humidifier's state and sends it commands through TuyaMainPresenter. After the views are
 * bound, inivView takes the device id from the psBean extra, registers for EventBus messages,
 * hooks the bottom bar and seek bar to sendCommand and asks the presenter for the device. The
 * presenter answers through the TuyaMainView callbacks, mainly reultSchema with a map of dp
 * values. The fields power, light, fahrenheit, countdown and temperature hold the last reported
 * values, and the click handlers build their commands from them, so a toggle flips the state last
 * reported by the device, not the one last sent.
 */
package com.caldator.robot.activity.humidifier;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.HumidifierMainBottomBar;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.zhaoweihao.myseekbar.CustomSeekbar;

import java.util.ArrayList;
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
 * Humidifier main screen. dps: 1 power, 2 target humidity, 3 current humidity, 4 mode, 5 mist level
 * (1-3, the seek bar), 6 screen light, 7 countdown minutes, 8 current temperature, 9 unit ("c"/"f"),
 * 38 status, 39 water level (0 = tank empty).
 */
@EActivity(R.layout.activity_humidifier_main)
public class HumidifierMainActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    @ViewById
    HumidifierMainBottomBar humidifier_main_bar;
    @ViewById
    RelativeLayout ll_act_clear_title, rl_humidifier_timer, rl_humidifier_order;
    @ViewById
    Button btn_act_clear_back_clear, btn_open;
    @ViewById
    TextView tv_robotName, tv_left_time, tv_humidity_num, tv_degree_num, tv_degree_symbol, tv_warn_text;
    @ViewById
    CircleProgressView circleView_humidity, circleView_degree;
    @ViewById
    CustomSeekbar custom_seekbar;

    @Extra
    DeviceListInfo.ContentBean psBean;

    private String devId;
    private boolean power, light, fahrenheit;
    private int countdown, temperature;

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @AfterViews
    void inivView() {
        // psBean must be supplied; its sn is the device id used for every command and every screen
        // opened from here.
        devId = psBean.getSn();
        setMarginForRelativeLayout(ll_act_clear_title);
        tv_robotName.setText(psBean.getName());
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        humidifier_main_bar.initBottomBar();
        // The bottom bar's commands go through the same one-dp JSON path as this screen's own.
        humidifier_main_bar.SendCommand(this::sendCommand);
        ArrayList<String> levels = new ArrayList<>();
        for (String s : getResources().getStringArray(R.array.humidifier_levels)) {
            levels.add(s);
        }
        custom_seekbar.initData(levels);
        // Seek bar positions start at 0 while dp 5 starts at 1: position 2 sends level 3, and
        // reultSchema subtracts 1 on the way back.
        custom_seekbar.setResponseOnTouch(position -> sendCommand("5", position + 1));
        // Results come later through reultRobotInfo and reultSchema.
        presenter.getTuyaDevice(devId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Also detaches the presenter's device listener, so no callbacks reach the closed screen.
        presenter.unRegisterTuyaListChangedListener();
    }

    @Click
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click
    void btn_open() {
        // power changes only when the device reports dp 1, so two taps before a report both send
        // the same value.
        sendCommand("1", !power);
    }

    /** Switch-off countdown: close, or 1 to 12 hours. */
    @Click
    void rl_humidifier_timer() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.pc_close));
        for (int i = 1; i <= 12; i++) {
            data.add(String.valueOf(i));
        }
        // dp 7 is in minutes: 180 selects "3" at index 3, 90 selects "1", and 0 gives "0", which
        // is not in the list, so indexOf returns -1 and the clamp picks the close entry.
        int selected = Math.max(0, data.indexOf(String.valueOf(countdown / 60)));
        // Choosing close sends 0; a number is sent as hours times 60, e.g. "5" sends 300.
        new ModePopupWindow(this, data, selected, select ->
                sendCommand("7", select.equals(getString(R.string.pc_close)) ? 0 : Integer.parseInt(select) * 60))
                .setExtraText(getString(R.string.a8_air_hour_text), R.color.pc_m7pro_blue);
    }

    /** The device's timers (switch on or off at set times). */
    @Click
    void rl_humidifier_order() {
        // The timer screen receives the device id under the extra name sn.
        HumidifierTaskActivity_.intent(this).extra("sn", devId).extra("commonType", psBean.getType()).start();
    }

    /** Switches the unit of the shown temperature. */
    @Click
    void ll_degree_area() {
        // The flag, and the shown temperature, change only when the device reports dp 9 back.
        sendCommand("9", fahrenheit ? "c" : "f");
    }

    @Click
    void img_setting() {
        // isScreenOn passes the last reported dp 6 state, which the settings screen starts from.
        HumidifierSettingActivity_.intent(this)
                .extra("devId", devId)
                .extra("faqUrl", psBean.getFaqUrl())
                .extra("isShared", psBean.isShared())
                .extra("isScreenOn", light)
                .extra("commonType", psBean.getType())
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        switch (msg.getTag()) {
            case 1028: // renamed in the settings
                tv_robotName.setText((String) msg.getModle());
                break;
            case 1040: // screen light switched in the settings
                // Toggles from the last reported light state; the message carries no value for
                // this case.
                sendCommand("6", !light);
                break;
            case 1046: // removed
            case 1048: // share removed
                finish();
                break;
        }
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        tv_robotName.setText(deviceBean.getName());
    }

    @Override
    public void reultSchema(Map<String, Object> schemaMap) {
        // A report may hold any subset of dps; keys without a case are ignored and fields not
        // present keep their earlier values.
        for (Map.Entry<String, Object> e : schemaMap.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
                case "1":
                    power = (boolean) v;
                    btn_open.setSelected(power);
                    btn_open.setText(power ? R.string.humidifier_off : R.string.humidifier_on);
                    break;
                case "3":
                    int humidity = (int) v;
                    tv_humidity_num.setText(String.valueOf(humidity));
                    circleView_humidity.setValue(humidity);
                    break;
                case "4":
                    humidifier_main_bar.notifyDataSetChangedMode((String) v);
                    break;
                case "5":
                    // Device levels 1 to 3 map to seek bar positions 0 to 2.
                    custom_seekbar.setProgress((int) v - 1);
                    break;
                case "6":
                    light = (boolean) v;
                    break;
                case "7":
                    countdown = (int) v;
                    // Minutes are split into hours and minutes, e.g. 125 shows as 2 and 5; 0 shows
                    // the close text.
                    tv_left_time.setText(countdown == 0 ? getString(R.string.pc_close)
                            : getString(R.string.humidifier_left_time, countdown / 60, countdown % 60));
                    break;
                case "8":
                    temperature = (int) v;
                    break;
                case "9":
                    fahrenheit = "f".equalsIgnoreCase((String) v);
                    break;
                case "39":
                    // Level 0 shows the empty-tank warning; any other level hides it.
                    tv_warn_text.setVisibility((int) v == 0 ? View.VISIBLE : View.GONE);
                    break;
            }
        }
        // Runs after every report, from the stored fields, so a report with only dp 9 still
        // redraws. Integer math: 25 gives 25*9/5+32 = 77, and 21 gives 189/5 = 37, plus 32 = 69.
        // Before any dp 8 report, temperature is 0.
        int shown = fahrenheit ? temperature * 9 / 5 + 32 : temperature;
        tv_degree_num.setText(String.valueOf(shown));
        tv_degree_symbol.setText(fahrenheit ? "℉" : "℃");
        // The ring takes 0 to 100, so e.g. 104 is drawn as 100 and a negative reading as 0.
        circleView_degree.setValue(Math.max(0, Math.min(100, shown)));
    }

    @Override
    public void getDataFail(String error) {
        // The presenter's error text is shown as is.
        ToastUtils.showShort(error);
    }

    @Override
    public void removeDeviceSucceed() {
    }

    @Override
    public void removeDeviceFailure() {
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
    }

    private void sendCommand(String key, Object value) {
        // Every command is a one-entry JSON object, e.g. key "5" with 2 becomes {"5":2}, and key
        // "1" with true becomes {"1":true}.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        String json = JSON.toJSONString(map);
        Log.i(TAG, "commandParam 发送指令  >>>> " + json);
        presenter.sendCommand(json);
    }
}
