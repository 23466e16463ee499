/*
 * Runs the home screen for one fryer device. It shows a five-column grid of food presets, a
 * temperature wheel, a time wheel and two switches, and sends commands to the device as data-point
 * maps through the presenter. Tapping a preset fills the wheels with that preset's ranges and
 * selects its default values; the cook button reads the wheels back and publishes them. Device
 * reports go from onDpUpdate into freshViewsWithDps, which toggles the power overlay, changes the
 * temperature unit, or opens a cooking or appointment screen after scheduling a reset of this one.
 * The online flag, set by intDevice and onStatusChanged, decides whether the offline popup may be
 * hidden.
 */
package com.caldator.fryer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.adapter.T31HomeFoodAdapter;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.utils.FryerUtils;
import com.ps.app.main.lib.activity.CommonSettingActivity;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own TuyaDeviceView, so the presenter's results arrive in the callbacks at the
 * bottom, and as the click listener for the three bottom text buttons.
 */
public class T31HomeActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, TuyaDevicePresenter> implements View.OnClickListener, TuyaDeviceView {

    private Titlebar titlebar;
    private RecyclerView recycle;
    private T31HomeFoodAdapter adapter;
    private List<FryerFoodBean> mFoodList = new ArrayList<>();
    private List<FryerFoodBean> foodLessList;
    private List<FryerFoodBean> foodMoreList;
    /**
     * -1 means no preset is chosen; otherwise it is the adapter position of the last tapped
     * preset, which initAdapterList marks again when the list is swapped and resetView puts back
     * to -1.
     */
    private int selectPosition = -1;
    private ImageView turnOff, turnOn;
    private View offBg;
    private LinearLayout offLl;
    private TextView homeLlTv1, homeLlTv2, homeLlTv3;
    private WheelView<String> wheelView1;
    private WheelView<String> wheelView2;
    private SwitchButton switch1;
    private SwitchButton switch2;
    private List<String> wheelViewData1;
    private List<String> wheelViewData2;
    private LinearLayout popLl;
    private TextView popText;
    private View popBg;

    /**
     * Sent as data point 3. "dehydrate" makes the wheels use the dehydrate ranges and makes
     * getTime multiply the chosen value by 60.
     */
    private String mode = "default";
    /**
     * isPre and isWarm only mirror switch1 and switch2; they are published as data points 15 and
     * 101 and passed to the appointment screen.
     */
    private boolean isPre;
    private boolean isWarm;
    /**
     * Preset whose default temperature and time are selected again after a unit change; it starts
     * as the default food until a preset is tapped.
     */
    private FryerFoodBean foodBean = FryerUtils.getDefaultFood();
    /**
     * Stays false until intDevice or onStatusChanged reports online; while false, potPull will not
     * hide the popup and status reports do not create the OtaManager.
     */
    private boolean isOnline;

    @Override
    public TuyaDevicePresenter initPresenter() {
        return new TuyaDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t31_home;
    }

    @Override
    public int onBindToolbarLayout() {
        // Returns 0 instead of a layout id; the screen's bar is the Titlebar found in initView.
        return 0;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        recycle = findViewById(R.id.t31_home_recycler);
        turnOff = findViewById(R.id.t31_home_turn_off_iv);
        turnOn = findViewById(R.id.t31_home_turn_on);
        offBg = findViewById(R.id.t31_home_turn_off_bg);
        offLl = findViewById(R.id.t31_home_turn_off_ll);
        homeLlTv1 = findViewById(R.id.t31_home_ll_tv1);
        homeLlTv2 = findViewById(R.id.t31_home_ll_tv2);
        homeLlTv3 = findViewById(R.id.t31_home_ll_tv3);
        homeLlTv1.setOnClickListener(this);
        homeLlTv2.setOnClickListener(this);
        homeLlTv3.setOnClickListener(this);
        wheelView1 = findViewById(R.id.t31_home_wheel_view1);
        wheelView2 = findViewById(R.id.t31_home_wheel_view2);
        switch1 = findViewById(R.id.t31_home_switch1);
        switch2 = findViewById(R.id.t31_home_switch2);
        popLl = findViewById(R.id.t31_home_pop_ll);
        popText = findViewById(R.id.t31_home_pop_text);
        popBg = findViewById(R.id.t31_home_pop_bg);

        titlebar.setLeftTitleClickListener(v -> finish());
        // Builds the settings request from the static device fields in FryerOpen, so a rename
        // saved into FryerOpen.DEVICE_NAME is also used here.
        titlebar.setRightTitleClickListener(v -> {
            CommonSettingBean settingBean = new CommonSettingBean();
            settingBean.setAdmin(FryerOpen.IS_ADMIN);
            settingBean.setShare(FryerOpen.IS_SHARE);
            settingBean.setHomeId(FryerOpen.HOME_ID);
            settingBean.setCountryCode(FryerOpen.COUNTRY_CODE);
            settingBean.setDeviceId(FryerOpen.DEVICE_ID);
            settingBean.setDeviceName(FryerOpen.DEVICE_NAME);
            CommonSettingActivity.skip(this, settingBean);
        });
        // turnOff publishes data point 1 as true and turnOn publishes it as false; the value the
        // device reports for point 1 then decides the overlay in turnOffView.
        turnOff.setOnClickListener(v -> turnOnAndOff(true));
        turnOn.setOnClickListener(v -> turnOnAndOff(false));

        adapter = new T31HomeFoodAdapter(this, mFoodList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
        // The item callback records the position before setItemClickData runs. The more and less
        // callbacks rebuild the grid from the other list while keeping selectPosition.
        adapter.setClickListener(new T31HomeFoodAdapter.OnT31ItemClickListener() {
            @Override
            public void onItemClick(FryerFoodBean bean, int position) {
                selectPosition = position;
                setItemClickData(bean);
            }

            @Override
            public void onChangeMoreClick() {
                initAdapterList(foodMoreList);
            }

            @Override
            public void onChangeLessClick() {
                initAdapterList(foodLessList);
            }
        });
    }

    @Override
    public void initData() {
        titlebar.setTitle(FryerOpen.DEVICE_NAME);
        // Both lists are loaded once and reused, so the select flags set on their items persist
        // across swaps until initAdapterList or resetView clears them.
        foodLessList = FryerUtils.getT31FoodLessList();
        foodMoreList = FryerUtils.getT31FoodMoreList();
        initAdapterList(foodLessList);
        // Wheels and switches are set up before initDevice, so the wheel data lists already exist
        // when device reports start to arrive.
        initWheelView();
        initSwitch();
        mPresenter.initDevice(FryerOpen.DEVICE_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if (FryerUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.t31_home_ll_tv1) {
            T31SmartCookbookTopActivity.skip(this);
        } else if (id == R.id.t31_home_ll_tv2) {
            // Passes the values now selected on the wheels; getTime has already applied the
            // dehydrate scaling.
            T31AppointmentActivity.skip(this, mode, getTemperature(), getTime(), isPre, isWarm);
        } else if (id == R.id.t31_home_ll_tv3) {
            startCooking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 274 is handled, and only when it carries an intent. The
        // returned name is written back to FryerOpen as well as the title.
        if (requestCode == 274 && resultCode == RESULT_OK) {
            if (null != data) {
                String name = data.getStringExtra("device_name");
                FryerOpen.DEVICE_NAME = name;
                titlebar.setTitle(name);
            }
        }
    }

    private void initWheelView() {
        // The wheels always start with the Fahrenheit list and unit label; a data point 14 report
        // later refills the temperature wheel through setWheel1Data.
        wheelViewData1 = FryerUtils.getTemperatureF();
        wheelViewData2 = FryerUtils.getTimeWheelData();
        wheelView1.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView1.setSkin(WheelView.Skin.None);
        wheelView1.setLoop(false);
        wheelView1.setWheelData(wheelViewData1);
        wheelView1.setWheelSize(5);
        wheelView2.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView2.setSkin(WheelView.Skin.None);
        wheelView2.setLoop(false);
        wheelView2.setWheelData(wheelViewData2);
        wheelView2.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.color_3c7dea);
        style.textColor = getResources().getColor(R.color.color_5a5a5a);
        style.holoBorderColor = getResources().getColor(R.color.color_999999);
        style.textSize = 16;
        style.selectedTextSize = 18;
        wheelView1.setStyle(style);
        wheelView2.setStyle(style);
        wheelView1.setExtraText(getString(R.string.t31_wheel_view_text_f), getResources().getColor(R.color.color_3c7dea), 50, 80);
        wheelView2.setExtraText(getString(R.string.t31_wheel_view_text4), getResources().getColor(R.color.color_3c7dea), 50, 100);
    }

    /**
     * Refills the same list object in place, because changeWheelView searches that list. It then
     * selects foodBean's temperature in the new unit and its default time again.
     */
    private void setWheel1Data(List<String> list, String unit) {
        wheelViewData1.clear();
        wheelViewData1.addAll(list);
        wheelView1.setWheelData(wheelViewData1);
        wheelView1.setExtraText(unit, getResources().getColor(R.color.color_3c7dea), 50, 80);
        changeWheelView(foodBean);
    }

    /**
     * Sets foodBean and mode first, then picks the ranges: dehydrate or normal, Celsius or
     * Fahrenheit according to FryerUtils.isTemperatureC. The time wheel's label changes with the
     * mode. Both wheel lists are refilled in place before changeWheelView selects the preset's
     * defaults.
     */
    private void setItemClickData(FryerFoodBean bean) {
        foodBean = bean;
        mode = bean.getMode();
        List<String> data1 = null;
        List<String> data2;
        if ("dehydrate".equals(bean.getMode())) {
            if (FryerUtils.isTemperatureC) {
                data1 = FryerUtils.getDehydrateTemperatureC();
            } else {
                data1 = FryerUtils.getDehydrateTemperatureF();
            }
            data2 = FryerUtils.getDehydrateTimeWheelData();
            wheelView2.setExtraText(getString(R.string.t31_wheel_view_text3), getResources().getColor(R.color.color_3c7dea), 50, 100);
        } else {
            if (FryerUtils.isTemperatureC) {
                data1 = FryerUtils.getTemperatureC();
            } else {
                data1 = FryerUtils.getTemperatureF();
            }
            data2 = FryerUtils.getTimeWheelData();
            wheelView2.setExtraText(getString(R.string.t31_wheel_view_text4), getResources().getColor(R.color.color_3c7dea), 50, 100);
        }
        wheelViewData1.clear();
        wheelViewData2.clear();
        wheelViewData1.addAll(data1);
        wheelViewData2.addAll(data2);
        wheelView1.setWheelData(wheelViewData1);
        wheelView2.setWheelData(wheelViewData2);
        changeWheelView(bean);
    }

    private void initSwitch() {
        // The switches only update fields; nothing reaches the device until startCooking runs.
        switch1.setOnCheckedChangeListener((view, isChecked) -> isPre = isChecked);
        switch2.setOnCheckedChangeListener((view, isChecked) -> isWarm = isChecked);
    }

    /**
     * Clears the select flag on every item of the incoming list, then marks selectPosition again
     * if a preset is chosen. With no selection, the list is shown unmarked.
     */
    private void initAdapterList(List<FryerFoodBean> list) {
        mFoodList.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        if (selectPosition == -1) {
            mFoodList.addAll(list);
            adapter.notifyDataSetChanged();
            return;
        }
        // In a ten-item list, only positions 0 to 8 are marked again. With selectPosition 3, item
        // 3 is marked; with 9 or more, every item is left unselected. Lists of any other size are
        // indexed directly.
        if (list.size() == 10) {
            if (selectPosition < 9) {
                list.get(selectPosition).setSelect(true);
            }
        } else {
            list.get(selectPosition).setSelect(true);
        }
        mFoodList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void turnOffView(boolean isOff) {
        offBg.setVisibility(isOff ? View.VISIBLE : View.GONE);
        offLl.setVisibility(isOff ? View.VISIBLE : View.GONE);
    }

    private void turnOnAndOff(boolean isOn) {
        // A one-entry map: data point 1 carries the requested power state.
        Map<String, Object> datapoint = new HashMap<>(1);
        datapoint.put("1", isOn);
        mPresenter.publishDps(datapoint);
    }

    /**
     * Type 1 shows the first warning text and any other type shows the second. This screen uses
     * type 1 for offline and type 2 for data point 103.
     */
    private void potPull(int type, boolean isShow) {
        if (isShow) {
            popBg.setVisibility(View.VISIBLE);
            popLl.setVisibility(View.VISIBLE);
            popText.setText(getString(type == 1 ? R.string.t31_warm_text1 : R.string.t31_warm_text2));
        } else {
            // The popup is hidden only while online, so a "hide" request that arrives while
            // offline leaves the offline warning showing.
            if (isOnline) {
                popBg.setVisibility(View.GONE);
                popLl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reads the Celsius or Fahrenheit field of the bean according to the unit flag. Each wheel
     * selects the first entry whose parsed integer equals the target; if no entry matches, that
     * wheel keeps its previous selection. Every entry must be a decimal integer string, because
     * each one is parsed.
     */
    private void changeWheelView(FryerFoodBean bean) {
        int temperature;
        if (FryerUtils.isTemperatureC) {
            temperature = bean.getTemperature();
        } else {
            temperature = bean.getTemperatureF();
        }
        int defaultTime = bean.getDefaultTimes();
        for (int i = 0; i < wheelViewData1.size(); i++) {
            if (temperature == Integer.parseInt(wheelViewData1.get(i))) {
                wheelView1.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < wheelViewData2.size(); i++) {
            if (defaultTime == Integer.parseInt(wheelViewData2.get(i))) {
                wheelView2.setSelection(i);
                break;
            }
        }
    }

    private int getTemperature() {
        String selection = wheelView1.getSelectionItem();
        return Integer.parseInt(selection);
    }

    /**
     * The value comes from the wheel's selected string and is scaled when mode is dehydrate: a
     * selection of "8" gives 480, while in other modes "8" gives 8.
     */
    private int getTime() {
        String selection = wheelView2.getSelectionItem();
        int time;
        if ("dehydrate".equals(mode)) {
            time = Integer.parseInt(selection) * 60;
        } else {
            time = Integer.parseInt(selection);
        }
        LogUtils.d("getTime = " + time);
        return time;
    }

    private void startCooking() {
        // The LinkedHashMap keeps the order of insertion, so the settings come first and data
        // point 2 = true is the last entry.
        Map<String, Object> datapoint = new LinkedHashMap<>(5);
        datapoint.put("3", mode);
        datapoint.put("14", FryerUtils.isTemperatureC ? "c" : "f");
        datapoint.put("6", getTemperature());
        datapoint.put("15", isPre);
        datapoint.put("101", isWarm);
        datapoint.put("9", getTime());
        datapoint.put("2", true);
        mPresenter.publishDps(datapoint);
    }

    /**
     * Does nothing without mHandler. After 500 ms it clears the selection, unchecks both switches
     * (their listeners reset isPre and isWarm), restores the default preset (which also resets
     * mode and the wheels), and clears the select flags in both lists. Callers start another
     * screen right after scheduling this.
     */
    private void resetView() {
        if (null != mHandler) {
            mHandler.postDelayed(() -> {
                selectPosition = -1;
                switch1.setChecked(false);
                switch2.setChecked(false);
                setItemClickData(FryerUtils.getDefaultFood());
                for (int i = 0; i < foodMoreList.size(); i++) {
                    foodMoreList.get(i).setSelect(false);
                }
                for (int i = 0; i < foodLessList.size(); i++) {
                    foodLessList.get(i).setSelect(false);
                }
                adapter.notifyDataSetChanged();
            }, 500);
        }
    }

    /**
     * Handles only the keys present in this report, each on its own. If data point 3 or 5 is not a
     * String, the cast fails, a toast is shown and the screen closes.
     */
    private void freshViewsWithDps(Map<String, Object> dpsMap) {
        LogUtils.d("dpsMap = " + dpsMap.toString());
        if (dpsMap.containsKey("3")) {
            try {
                String mode = (String) dpsMap.get("3");
            } catch (ClassCastException e) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
                finish();
            }
        }
        if (dpsMap.containsKey("5")) {
            try {
                String status = (String) dpsMap.get("5");
                // Any of these four statuses opens the cooking details screen after scheduling a
                // reset. Any other status, while online, builds a new OtaManager for each such
                // report.
                if ("appointment".equals(status)
                        || "cooking".equals(status)
                        || "warm".equals(status)
                        || "stop".equals(status)) {
                    resetView();
                    T31CookingDetailsActivity.skip(this);
                } else {
                    if (isOnline) {
                        setOtaManger();
                    }
                }
            } catch (ClassCastException e) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
                finish();
            }
        }
        if (dpsMap.containsKey("1")) {
            // The overlay is shown while data point 1 reports false.
            turnOffView(!(boolean) dpsMap.get("1"));
        }
        if (dpsMap.containsKey("2")) {
            boolean startStatus = (boolean) dpsMap.get("2");
        }
        // A nonzero data point 8 opens the appointment start screen after scheduling a reset.
        if (dpsMap.containsKey("8") && ((Integer) dpsMap.get("8")) != 0) {
            resetView();
            T31AppointmentStartActivity.skip(this);
        }

        // "c" selects Celsius and any other value Fahrenheit. The shared flag is set before
        // setWheel1Data, because the unit branch and changeWheelView both read it. Only the
        // temperature wheel gets new data; the time wheel is just reselected.
        if (dpsMap.containsKey("14")) {
            boolean temperatureStatus = "c".equals((String) dpsMap.get("14"));
            FryerUtils.setTemperatureT31(temperatureStatus);
            boolean isDehydrate = "dehydrate".equals(mode);
            if (FryerUtils.isTemperatureC) {
                setWheel1Data(isDehydrate ? FryerUtils.getDehydrateTemperatureC() : FryerUtils.getTemperatureC(), getString(R.string.t31_wheel_view_text1));
            } else {
                setWheel1Data(isDehydrate ? FryerUtils.getDehydrateTemperatureF() : FryerUtils.getTemperatureF(), getString(R.string.t31_wheel_view_text_f));
            }
        }
        dpsMap.containsKey("15");
        dpsMap.containsKey("101");
        if (dpsMap.containsKey("103")) {
            // A true value shows the popup with the type 2 text; false hides it only while online.
            boolean isPull = (boolean) dpsMap.get("103");
            potPull(2, isPull);
        }

    }

    private void setOtaManger() {
        new OtaManager(this, FryerOpen.DEVICE_ID, 9, titlebar, FryerOpen.IS_ADMIN, FryerOpen.IS_SHARE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        // these events carry data points to publish to the device
        if (code == 265
                || code == 272
                || code == 273
                || code == 275
                || code == 276
                || code == 277) {
            Map<String, Object> datapoint = (Map<String, Object>) event.getData();
            mPresenter.publishDps(datapoint);
        } else if (code == 263) {
            // Closes only when the event's device id matches this screen's device.
            SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
            if (FryerOpen.DEVICE_ID.equals(sharedEventBean.getDevId())) {
                //删除分享设备
                finish();
            }
        }
    }

    @Override
    public void intDevice(DeviceBean bean) {
        // A null bean is ignored. When offline, the type 1 popup is shown and event 274 is posted
        // with this device id; when online, only the flag is set, and the popup is left as it is.
        if (null == bean) return;
        if (!bean.getIsOnline()) {
            isOnline = false;
            potPull(1, true);
            SharedEventBean sharedEventBean = new SharedEventBean();
            sharedEventBean.setDevId(FryerOpen.DEVICE_ID);
            EventBus.getDefault().post(new BaseEvent<>(274, sharedEventBean));

        } else {
            isOnline = true;
        }
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpsMap) {
        // Reports with a null map are dropped.
        if (null != dpsMap) {
            freshViewsWithDps(dpsMap);
        }
    }

    @Override
    public void onRemoved(String devId) {
        if (FryerOpen.DEVICE_ID.equals(devId)) {
            // The toast is shown only when this screen is the current activity, compared by simple
            // class name; the screen closes in every case for this device.
            if (getClass().getSimpleName().equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean status) {
        if (FryerOpen.DEVICE_ID.equals(devId)) {
            // The flag is set before potPull, so when the device comes back online (status true)
            // the offline popup can be hidden.
            isOnline = status;
            potPull(1, !status);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onCloudTransportSuccess() {

    }

    @Override
    public void onCloudTransportFail(String msg) {
        // Shows the message text from the presenter unchanged.
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void onFailed(String code, String msg) {
        ToastUtils.getDefaultMaker().show(msg);
    }

    @Override
    public void renameDeviceSuccess() {

    }

    @Override
    public void removeSuccess() {
        // The screen closes after the device is removed, after a reset and after a share is
        // removed.
        finish();
    }

    @Override
    public void removeFailed(String msg) {

    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void resetFailed(String msg) {

    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String msg) {

    }

}
