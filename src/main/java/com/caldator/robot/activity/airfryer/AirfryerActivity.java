/*
 * Drives the air fryer screen from its data points. initView shows the name, sets up a horizontal
 * mode list and requests the device named in psBean. Each reultSchema call copies the keys it
 * carries into the fields, updates the matching views, then redraws time, temperature, unit and
 * status from the fields, so values from earlier updates persist. Every control builds a JSON map
 * from the current field values and sends it through the two sendCommand methods to the presenter;
 * the fields themselves change only in reultSchema, so the screen follows the device's reply
 * rather than the tap.
 */
package com.caldator.robot.activity.airfryer;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.TimeTool;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Air fryer (T21) screen: power, start/stop, cooking mode, time and temperature, preheat, keep warm,
 * appointment and the temperature unit, all as Tuya data points of the device in psBean.
 * dps: 1 power, 2 start, 3 mode, 5 status, 6 temperature, 9 cooking minutes, 12 fault,
 * 14 unit ("c"/"f"), 15 preheat, 101 keep warm, 102 appointment on, 104 appointment minutes.
 */
@EActivity(R.layout.activity_airfryer)
public class AirfryerActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /** The modes the fryer offers, in the order of the mode list. */
    static final String[] MODES = {"fries", "chicken", "steak", "shrimp", "fish", "cake", "vegetables", "custom"};

    @ViewById
    SwipeRecyclerView rc_cookerMode;
    @ViewById
    RelativeLayout rl_cooker_title, rl_onLine, rl_wokStuta;
    @ViewById
    TextView tv_setTimer, tv_timeName, tv_setTemp, tv_tempunit, tv_tempName, tv_cookerName, tv_cookerWorkMode,
            tv_workStutainif, tv_faultErorr;
    @ViewById
    ImageView img_power, img_power_off, img_startorshtop, img_fahrenheitTransitionDegrees, img_preheat,
            img_lnsulation, img_appointment;

    @Extra
    DeviceListInfo.ContentBean psBean;

    /**
     * Last values reported by the device; the click handlers read them to send the opposite state
     * or to preselect a picker entry.
     */
    private boolean power, start, preheat, keepWarm, appointment, fahrenheit;
    /**
     * Empty until dp 3 arrives, so no mode is highlighted before that; an empty workStatus shows
     * standby.
     */
    private String mode = "";
    private String workStatus = "";
    private int cookerTime, cookerTemp, appointmentTime;

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @AfterViews
    void initView() {
        setStatusBar(R.color.cooker_main_color);
        tv_cookerName.setText(psBean.getName());
        rc_cookerMode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rc_cookerMode.setAdapter(new ModeAdapter());
        // The name from psBean stays on screen until reultRobotInfo replaces it.
        presenter.getTuyaDevice(psBean.getSn());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
    }

    @Click
    void img_back() {
        finish();
    }

    @Click
    void img_setting() {
        TuyaUtils.openSettings(this, psBean.getSn());
    }

    @Click
    void img_power() {
        // Both power images send the opposite of the last reported power, so they act as one
        // toggle.
        sendCommand("1", !power);
    }

    @Click
    void img_power_off() {
        sendCommand("1", !power);
    }

    @Click
    void img_startorshtop() {
        sendCommand("2", !start);
    }

    /** Switches the unit the fryer shows its temperatures in. */
    @Click
    void img_fahrenheitTransitionDegrees() {
        // The picker in ll_setTemp follows the fahrenheit flag, which changes only when dp 14
        // comes back.
        sendCommand("14", fahrenheit ? "c" : "f");
    }

    /** Cooking time from 1 to 60 minutes. */
    @Click
    void ll_setTimer() {
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= 60; i++) {
            data.add(String.valueOf(i));
        }
        // For example, a cookerTime of 15 is at index 14; 0 or anything above 60 is not in the
        // list and selects 1 minute.
        int selected = Math.max(0, data.indexOf(String.valueOf(cookerTime)));
        // The chosen minutes go to dp 9 as an Integer, not as text.
        new ModePopupWindow(this, data, selected, select -> sendCommand("9", Integer.parseInt(select)))
                .setExtraText(getString(R.string.airfryer_minutes), R.color.cooker_main_color);
    }

    /** Temperature in steps of 5, 80-200 ℃ or 175-390 ℉. */
    @Click
    void ll_setTemp() {
        List<String> data = new ArrayList<>();
        int min = fahrenheit ? 175 : 80;
        int max = fahrenheit ? 390 : 200;
        // 80 to 200 gives 25 entries and 175 to 390 gives 44; a temperature not on a step of 5 is
        // not found, and the first entry is selected.
        for (int t = min; t <= max; t += 5) {
            data.add(String.valueOf(t));
        }
        int selected = Math.max(0, data.indexOf(String.valueOf(cookerTemp)));
        new ModePopupWindow(this, data, selected, select -> sendCommand("6", Integer.parseInt(select)))
                .setExtraText(fahrenheit ? "℉" : "℃", R.color.cooker_main_color);
    }

    @Click
    void ll_warmup() {
        sendCommand("15", !preheat);
    }

    @Click
    void ll_warm() {
        sendCommand("101", !keepWarm);
    }

    /** Start later: 1 to 24 hours; "close" cancels a set appointment. */
    @Click
    void ll_appointment() {
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.pc_close));
        for (int i = 1; i <= 24; i++) {
            data.add(String.valueOf(i));
        }
        // Index 0 is the close entry. An appointment of 180 minutes gives 180 / 60 = 3 at index 3;
        // integer division drops leftover minutes, so 150 preselects 2.
        int selected = appointment ? Math.max(0, data.indexOf(String.valueOf(appointmentTime / 60))) : 0;
        new ModePopupWindow(this, data, selected, select -> {
            Map<String, Object> map = new HashMap<>();
            if (select.equals(getString(R.string.pc_close))) {
                // Cancelling sends only dp 102 false and leaves dp 104 as it is.
                map.put("102", false);
            } else {
                // Hours are sent as minutes: picking 3 sends 104 = 180 together with 102 = true in
                // one command.
                map.put("104", Integer.parseInt(select) * 60);
                map.put("102", true);
            }
            sendCommand(map);
        }).setExtraText(getString(R.string.a8_air_hour_text), R.color.cooker_main_color);
    }

    @Click
    void ll_networkmenu() {
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        tv_cookerName.setText(deviceBean.getName());
    }

    @Override
    public void reultSchema(Map<String, Object> schemaMap) {
        // Only keys in this update are applied; keys without a case are ignored.
        for (Map.Entry<String, Object> e : schemaMap.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
                case "1":
                    power = (boolean) v;
                    // rl_onLine is visible while power is false and hidden while it is true.
                    rl_onLine.setVisibility(power ? View.GONE : View.VISIBLE);
                    break;
                case "2":
                    start = (boolean) v;
                    img_startorshtop.setSelected(start);
                    break;
                case "3":
                    mode = (String) v;
                    // Rebinds the mode list so the highlight follows the reported mode.
                    rc_cookerMode.getAdapter().notifyDataSetChanged();
                    break;
                case "5":
                    workStatus = (String) v;
                    break;
                case "6":
                    cookerTemp = (int) v;
                    break;
                case "9":
                    cookerTime = (int) v;
                    break;
                case "12":
                    int fault = (int) v;
                    // A fault code of 0 hides the text; any other code is shown through the format
                    // string.
                    tv_faultErorr.setVisibility(fault == 0 ? View.GONE : View.VISIBLE);
                    tv_faultErorr.setText(getString(R.string.airfryer_fault, fault));
                    break;
                case "14":
                    // Any value other than "f", ignoring case, counts as Celsius.
                    fahrenheit = "f".equalsIgnoreCase((String) v);
                    img_fahrenheitTransitionDegrees.setSelected(fahrenheit);
                    break;
                case "15":
                    preheat = (boolean) v;
                    img_preheat.setSelected(preheat);
                    break;
                case "101":
                    keepWarm = (boolean) v;
                    img_lnsulation.setSelected(keepWarm);
                    break;
                case "102":
                    appointment = (boolean) v;
                    img_appointment.setSelected(appointment);
                    break;
                case "104":
                    appointmentTime = (int) v;
                    break;
            }
        }
        // Runs after every update and uses the stored fields for keys this update lacked;
        // cookerTime is in minutes.
        tv_setTimer.setText(TimeTool.transitionMinToHour(cookerTime));
        tv_setTemp.setText(String.valueOf(cookerTemp));
        tv_tempunit.setText(fahrenheit ? "℉" : "℃");
        setWorkStatus();
    }

    private void setWorkStatus() {
        int text;
        // Any status not listed here, including the initial empty string, falls to standby.
        switch (workStatus) {
            case "cooking":
                text = R.string.airfryer_status_cooking;
                break;
            case "appointment":
                text = R.string.airfryer_status_appointment;
                break;
            case "preheat":
                text = R.string.airfryer_status_preheat;
                break;
            case "warm":
                text = R.string.airfryer_status_warm;
                break;
            case "done":
                text = R.string.airfryer_status_done;
                break;
            default:
                text = R.string.airfryer_status_standby;
        }
        tv_cookerWorkMode.setText(text);
        // Shows the raw mode string from dp 3.
        tv_workStutainif.setText(mode);
    }

    @Override
    public void getDataFail(String error) {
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
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        sendCommand(map);
    }

    private void sendCommand(Map<String, Object> map) {
        // fastjson turns the map into one JSON object, e.g. {"104":180,"102":true}; key order
        // follows the HashMap.
        String json = JSON.toJSONString(map);
        Log.i(TAG, "commandParam 发送指令  >>>> " + json);
        presenter.sendCommand(json);
    }

    /** The mode list: one text per mode, the current one selected; a tap sends the mode. */
    class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // setPadding takes pixels, not dp.
            tv.setPadding(24, 16, 24, 16);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            // The position indexes MODES directly, matching getItemCount.
            String m = MODES[position];
            tv.setText(m);
            tv.setSelected(m.equals(mode));
            tv.setTextColor(m.equals(mode) ? 0xFFE65100 : 0xFF333333);
            // A tap only sends dp 3; the highlight moves after the device reports the new mode and
            // reultSchema rebinds the list.
            tv.setOnClickListener(v -> sendCommand("3", m));
        }

        @Override
        public int getItemCount() {
            return MODES.length;
        }
    }
}
