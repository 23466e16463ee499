/*
 * Runs the home screen for one fryer device. It shows a grid of food presets that can switch
 * between a short and a long list, two wheels for temperature and time, and two switches that set
 * the isPre and isWarm flags. Pressing start packs these values into a data-point map and
 * publishes it through the presenter. Device updates reach freshViewsWithDps through onDpUpdate.
 * They show the power-off overlay, change the temperature unit, or open the cooking or appointment
 * screens, after which the selection is reset. Online state from intDevice and onStatusChanged
 * drives the offline popup, and EventBus events from other screens either forward data-point maps
 * or close this screen.
 */
package com.caldator.fryer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * Acts as its own TuyaDeviceView, so every presenter callback below lands on this activity.
 */
public class T22HomeActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, TuyaDevicePresenter>
        implements View.OnClickListener, TuyaDeviceView {

    private Titlebar         titlebar;
    private RecyclerView     recycle;
    private ImageView        turnOff;
    private ImageView        turnOn;
    private View             offBg;
    private LinearLayout     offLl;
    private TextView         homeLlTv1;
    private TextView         homeLlTv2;
    private TextView         homeLlTv3;
    private WheelView<String> wheelView1;
    private WheelView<String> wheelView2;
    private SwitchButton     switch1;
    private SwitchButton     switch2;
    private View             popBg;
    private LinearLayout     popLl;
    private TextView         popText;
    private T31HomeFoodAdapter adapter;
    /**
     * Backing list shared with the adapter; initAdapterList refills it in place so the adapter
     * keeps the same reference.
     */
    private List<FryerFoodBean> mFoodList = new ArrayList<>();
    /**
     * -1 means no preset is picked; otherwise it is the index last clicked, and it is reapplied
     * when the grid switches lists.
     */
    private int              selectPosition = -1;
    private boolean          isPre;
    private boolean          isWarm;
    /**
     * Sent as data point "3" when cooking starts; the value "dehydrate" also changes how getTime
     * scales the time wheel.
     */
    private String           mode = "default";
    private List<String>     wheelViewData1;
    private List<String>     wheelViewData2;
    private List<FryerFoodBean> foodLessList;
    private List<FryerFoodBean> foodMoreList;
    /**
     * Preset whose temperature and time the wheels are set to; it starts from the default food so
     * that a unit change before any click still has values to select.
     */
    private FryerFoodBean    foodBean = FryerUtils.getDefaultFood();
    /**
     * Stays false until intDevice or onStatusChanged reports otherwise; potPull hides its popup
     * only while this is true.
     */
    private boolean          isOnline;

    @Override
    public TuyaDevicePresenter initPresenter() {
        return new TuyaDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_t22_home;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        titlebar    = findViewById(R.id.t31_title_bar);
        recycle     = findViewById(R.id.t31_home_recycler);
        turnOff     = findViewById(R.id.t31_home_turn_off_iv);
        turnOn      = findViewById(R.id.t31_home_turn_on);
        offBg       = findViewById(R.id.t31_home_turn_off_bg);
        offLl       = findViewById(R.id.t31_home_turn_off_ll);
        homeLlTv1   = findViewById(R.id.t31_home_ll_tv1);
        homeLlTv2   = findViewById(R.id.t31_home_ll_tv2);
        homeLlTv3   = findViewById(R.id.t31_home_ll_tv3);
        homeLlTv1.setOnClickListener(this);
        homeLlTv2.setOnClickListener(this);
        homeLlTv3.setOnClickListener(this);
        wheelView1  = findViewById(R.id.t31_home_wheel_view1);
        wheelView2  = findViewById(R.id.t31_home_wheel_view2);
        switch1     = findViewById(R.id.t31_home_switch1);
        switch2     = findViewById(R.id.t31_home_switch2);
        popLl       = findViewById(R.id.t31_home_pop_ll);
        popText     = findViewById(R.id.t31_home_pop_text);
        popBg       = findViewById(R.id.t31_home_pop_bg);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            CommonSettingBean bean = new CommonSettingBean();
            bean.setAdmin(FryerOpen.IS_ADMIN);
            bean.setShare(FryerOpen.IS_SHARE);
            bean.setHomeId(FryerOpen.HOME_ID);
            bean.setCountryCode(FryerOpen.COUNTRY_CODE);
            bean.setDeviceId(FryerOpen.DEVICE_ID);
            bean.setDeviceName(FryerOpen.DEVICE_NAME);
            CommonSettingActivity.skip(T22HomeActivity.this, bean);
        });
        // Each view publishes the boolean it passes on data point "1"; the overlay changes only
        // when the device reports "1" back.
        turnOff.setOnClickListener(v -> turnOnAndOff(true));
        turnOn.setOnClickListener(v -> turnOnAndOff(false));

        adapter = new T31HomeFoodAdapter(this, mFoodList);
        // Grid of five columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        recycle.setLayoutManager(linearLayoutManager);
        recycle.setAdapter(adapter);
        // The position is stored before setItemClickData so that a later list switch can mark the
        // same index again.
        adapter.setClickListener(new T31HomeFoodAdapter.OnT31ItemClickListener() {
            @Override
            public void onItemClick(FryerFoodBean foodBean, int position) {
                selectPosition = position;
                setItemClickData(foodBean);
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
        foodLessList = FryerUtils.getT22FoodLessList();
        foodMoreList = FryerUtils.getT22FoodMoreList();
        initAdapterList(foodLessList);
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
        // Taps that FryerUtils.isFastClick flags are ignored, so a double tap cannot publish twice
        // or open two screens.
        if(FryerUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.t31_home_ll_tv1) {
            T31SmartCookbookTopActivity.skip(this);
        } else if (id == R.id.t31_home_ll_tv2) {
            // The appointment screen receives the current wheel values; getTime has already
            // converted dehydrate times.
            T31AppointmentActivity.skip(this, mode, getTemperature(), getTime(), isPre, isWarm);
        } else if (id == R.id.t31_home_ll_tv3) {
            startCooking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data renames the device; the name is also stored
        // in FryerOpen so later screens read it.
        if (requestCode == 274 && resultCode == RESULT_OK && data != null) {
            String deviceName = data.getStringExtra("device_name");
            FryerOpen.DEVICE_NAME = deviceName;
            titlebar.setTitle(deviceName);
        }
    }

    /**
     * The temperature wheel starts with Fahrenheit entries and a Fahrenheit label whatever the
     * unit flag is; a "14" data point later swaps both through setWheel1Data.
     */
    private void initWheelView() {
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
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.color_3c7dea);
        wheelViewStyle.textColor = getResources().getColor(R.color.color_5a5a5a);
        wheelViewStyle.holoBorderColor = getResources().getColor(R.color.color_999999);
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextSize = 18;
        wheelView1.setStyle(wheelViewStyle);
        wheelView2.setStyle(wheelViewStyle);
        wheelView1.setExtraText(getString(R.string.t31_wheel_view_text_f), getResources().getColor(R.color.color_3c7dea),50,80);
        wheelView2.setExtraText(getString(R.string.t31_wheel_view_text4), getResources().getColor(R.color.color_3c7dea),50,100);
    }

    /**
     * Refills the existing temperature list in place, changes its label, then selects the current
     * preset's temperature in the new unit.
     */
    private void setWheel1Data(List<String> data, String text) {
        wheelViewData1.clear();
        wheelViewData1.addAll(data);
        wheelView1.setWheelData(wheelViewData1);
        wheelView1.setExtraText(text, getResources().getColor(R.color.color_3c7dea),50,80);
        changeWheelView(foodBean);
    }

    /**
     * Dehydrate presets get their own temperature and time lists and time label; every other mode
     * uses the standard ones. Both wheels are refilled before changeWheelView, so the selection is
     * searched in the new lists.
     */
    private void setItemClickData(FryerFoodBean foodBean) {
        this.foodBean = foodBean;
        mode = this.foodBean.getMode();
        List<String> tData1;
        List<String> tData2;
        if ("dehydrate".equals(foodBean.getMode())) {
            if (FryerUtils.isTemperatureC) {
                tData1 = FryerUtils.getDehydrateTemperatureC();
            } else {
                tData1 = FryerUtils.getDehydrateTemperatureF();
            }
            tData2 = FryerUtils.getDehydrateTimeWheelData();
            wheelView2.setExtraText(getString(R.string.t31_wheel_view_text3), getResources().getColor(R.color.color_3c7dea),50,100);
        } else {
            tData2 = FryerUtils.getTimeWheelData();
            if (FryerUtils.isTemperatureC) {
                tData1 = FryerUtils.getTemperatureC();
            } else {
                tData1= FryerUtils.getTemperatureF();
            }
            wheelView2.setExtraText(getString(R.string.t31_wheel_view_text4), getResources().getColor(R.color.color_3c7dea),50,100);
        }
        wheelViewData1.clear();
        wheelViewData2.clear();
        wheelViewData1.addAll(tData1);
        wheelViewData2.addAll(tData2);
        wheelView1.setWheelData(wheelViewData1);
        wheelView2.setWheelData(wheelViewData2);
        changeWheelView(foodBean);
    }

    /**
     * The switches only update fields; their values are read when cooking starts or the
     * appointment screen opens.
     */
    private void initSwitch() {
        switch1.setOnCheckedChangeListener((view, isChecked) -> isPre = isChecked);
        switch2.setOnCheckedChangeListener((view, isChecked) -> isWarm = isChecked);
    }

    /**
     * Clears every item's mark, then marks selectPosition if one is set. With a 10-item list only
     * indices 0 to 8 are marked, so index 9 shows no mark. Any other list size marks the stored
     * index directly, which needs it to be within that list.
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

    /**
     * Shows the overlay when given true; freshViewsWithDps passes the negated power state, so the
     * overlay appears while the device reports off.
     */
    private void turnOffView(boolean isTurnOn) {
        offBg.setVisibility(isTurnOn ? View.VISIBLE : View.GONE);
        offLl.setVisibility(isTurnOn ? View.VISIBLE : View.GONE);
    }

    /**
     * Publishes only data point "1".
     */
    private void turnOnAndOff(boolean isOn) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("1", isOn);
        mPresenter.publishDps(map);
    }

    /**
     * Type 1 shows the offline text and type 2 the text for data point "103". The popup is hidden
     * only while online, so an offline popup stays up even when "103" reports false.
     */
    private void potPull(int type, boolean isPull) {
        if (isPull) {
            popBg.setVisibility(View.VISIBLE);
            popLl.setVisibility(View.VISIBLE);
            popText.setText(getString(type == 1 ? R.string.t31_warm_text1 : R.string.t31_warm_text2));
        } else if (isOnline) {
            popBg.setVisibility(View.GONE);
            popLl.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the Celsius or Fahrenheit temperature to match the current unit, and the preset's
     * default time. Each wheel selects the first entry whose integer value is equal to it. If
     * nothing matches, that wheel keeps its previous selection, and every entry must parse as an
     * integer.
     */
    private void changeWheelView(FryerFoodBean foodBean) {
        int t = FryerUtils.isTemperatureC ? foodBean.getTemperature() : foodBean.getTemperatureF();
        int sT = foodBean.getDefaultTimes();
        for (int i = 0; i < wheelViewData1.size(); i++) {
            if (t == Integer.parseInt(wheelViewData1.get(i))) {
                wheelView1.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < wheelViewData2.size(); i++) {
            if (sT == Integer.parseInt(wheelViewData2.get(i))) {
                wheelView2.setSelection(i);
                break;
            }
        }
    }

    /**
     * The selected entry is parsed as an integer, so every wheel entry must be numeric.
     */
    private int getTemperature() {
        return Integer.parseInt(wheelView1.getSelectionItem());
    }

    /**
     * Dehydrate time entries are multiplied by 60, so a selected 2 is sent as 120; other modes
     * send the entry unchanged.
     */
    private int getTime() {
        String data = wheelView2.getSelectionItem();
        int time;
        if ("dehydrate".equals(mode)) {
            time = Integer.parseInt(data) * 60;
        } else {
            time = Integer.parseInt(data);
        }
        LogUtils.d("getTime = " + time);
        return time;
    }

    /**
     * LinkedHashMap keeps insertion order, so the parameters (mode, unit "c" or "f", temperature,
     * the isPre and isWarm flags, time) come before "2" set to true, which is put last.
     */
    private void startCooking() {
        Map<String, Object> map = new LinkedHashMap<>(5);
        map.put("3", mode);
        map.put("14", FryerUtils.isTemperatureC ? "c" : "f");
        map.put("6", getTemperature());
        map.put("15", isPre);
        map.put("101", isWarm);
        map.put("9", getTime());
        map.put("2", true);
        mPresenter.publishDps(map);
    }

    /**
     * Runs 500 ms later and does nothing when mHandler is null. It clears the selection and both
     * switches, resets the wheels and mode to the default food, and unmarks both lists, since
     * either one may be shown.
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
     * Handles each key independently. A non-string "3" or "5" shows an error toast and closes the
     * screen. Status "appointment", "cooking", "warm" or "stop" resets the view and opens the
     * cooking details. Any other status while online creates an OtaManager.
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
                if ("appointment".equals(status) || "cooking".equals(status)
                        || "warm".equals(status) || "stop".equals(status)) {
                    resetView();
                    T31CookingDetailsActivity.skip(this);
                } else if (isOnline) {
                    setOtaManger();
                }
            } catch (ClassCastException e) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
                finish();
            }
        }
        if (dpsMap.containsKey("1")) {
            // Unboxes directly, so a non-boolean value here throws.
            boolean isTurnOn = (boolean) dpsMap.get("1");
            turnOffView(!isTurnOn);
        }
        if (dpsMap.containsKey("2")) {
            boolean function = (boolean) dpsMap.get("2");
        }
        if (dpsMap.containsKey("8")) {
            // A nonzero value resets the view and opens the appointment start screen.
            int workType = (int) dpsMap.get("8");
            if (workType != 0) {
                resetView();
                T31AppointmentStartActivity.skip(this);
            }
        }
        if (dpsMap.containsKey("14")) {
            String unit = (String) dpsMap.get("14");
            // The unit flag is updated first, so the branch below picks the list and label for the
            // unit just reported.
            FryerUtils.setTemperatureT31("c".equals(unit));
            if (FryerUtils.isTemperatureC) {
                setWheel1Data(FryerUtils.getTemperatureC(), getString(R.string.t31_wheel_view_text1));
            } else {
                setWheel1Data(FryerUtils.getTemperatureF(), getString(R.string.t31_wheel_view_text_f));
            }
        }
        dpsMap.containsKey("15");
        dpsMap.containsKey("101");
        if (dpsMap.containsKey("103")) {
            // The popup with text type 2 follows the boolean in "103".
            potPull(2, (boolean) dpsMap.get("103"));
        }
    }

    /**
     * 升级服务检测
     */
    private void setOtaManger() {
        // Built with the device id, the title bar and the admin and share flags each time it runs.
        OtaManager mOtaManager = new OtaManager(this, FryerOpen.DEVICE_ID, 9,
                titlebar, FryerOpen.IS_ADMIN, FryerOpen.IS_SHARE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
        // The first group of codes carries a data-point map that is published unchanged. Code 263
        // carries a SharedEventBean and closes this screen only when its device id matches.
        int fromCode = event.getCode();
        LogUtils.d("eventBusParam  code = " + fromCode);
        switch (fromCode) {
            case 265:
            case 272:
            case 273:
            case 275:
            case 276:
            case 277:
                Map<String, Object> map = (Map<String, Object>) event.getData();
                mPresenter.publishDps(map);
                break;
            case 263:
                SharedEventBean bean = (SharedEventBean) event.getData();
                if (FryerOpen.DEVICE_ID.equals(bean.getDevId())) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void intDevice(final DeviceBean devInfoBean) {
        // A null bean is ignored and online state is left unchanged.
        if (null == devInfoBean) {
            return;
        }
        // When offline, the flag is cleared, the type 1 popup is shown, and event 274 is posted
        // with this device's id; when online, only the flag is set.
        if (!devInfoBean.getIsOnline()) {
            isOnline = false;
            potPull(1, true);
            SharedEventBean bean = new SharedEventBean();
            bean.setDevId(FryerOpen.DEVICE_ID);
            EventBus.getDefault().post(new BaseEvent<>(274, bean));
        } else {
            isOnline = true;
        }
    }

    @Override
    public void onDpUpdate(final String devId, final Map<String, Object> dpsMap) {
        // Null maps are dropped.
        if (null != dpsMap) {
            freshViewsWithDps(dpsMap);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onRemoved(String devId) {
        // Other devices are ignored. The toast shows only when ActivityManager reports this class
        // as the current activity, but the screen closes either way.
        if (FryerOpen.DEVICE_ID.equals(devId)) {
            String code = ActivityManager.getInstance().currentActivity().getClass().getSimpleName();
            if (this.getClass().getSimpleName().equals(code)) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (FryerOpen.DEVICE_ID.equals(devId)) {
            // The flag is set before potPull, so a change to online can hide the popup and a
            // change to offline shows it.
            isOnline = online;
            potPull(1, !online);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onCloudTransportSuccess() {

    }

    @Override
    public void onCloudTransportFail(String message) {
        // The failure message is shown to the user as it is.
        ToastUtils.getDefaultMaker().show(message);
    }

    @Override
    public void renameDeviceSuccess() {

    }

    @Override
    public void removeSuccess() {
        // Removing, resetting or unsharing the device each close this screen.
        finish();
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void onFailed(String errorCode, String error) {
        // Only the error text is shown; the code is not used.
        ToastUtils.getDefaultMaker().show(error);
    }

    @Override
    public void resetFailed(String errorCode) {

    }

    @Override
    public void removeFailed(String errorCode) {

    }

    @Override
    public void removeShareFailed(String errorCode) {

    }
}
