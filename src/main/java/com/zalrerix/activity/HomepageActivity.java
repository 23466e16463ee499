/*
 * Screen for the robot whose device id comes with the launching intent. initData looks the device
 * up, shows its data points through showState, registers a device listener that feeds later
 * updates into the same method, and loads the map through a chain of three asynchronous calls.
 * Clicks on the controls go through onClick to DeviceManager; without a device, every device
 * action only shows the offline text. onResume makes this robot the current one for SdkHelper, and
 * onDestroy removes the device listener.
 */
package com.zalrerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.https.HttpsUtils;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.device.DeviceManager;
import com.zalrerix.ldhelper.SdkHelper;

/**
 * Home page of one Ld robot: its name, work state, battery, time and area of the current run, its
 * map, the start/pause, recharge and mute buttons and the clean modes (spot, whole home, auto, mop);
 * more functions and messages open from the top bar.
 */
public class HomepageActivity extends BaseActivity {
    /**
     * Intent extra keys: without a known device id nothing loads, and a missing home id or country
     * code falls back to the user data in onResume.
     */
    public static final String DEV_ID = "devId";
    public static final String HOME_ID = "homeId";
    public static final String COUNTRY_CODE = "countryCode";

    /**
     * Bound by ButterKnife.bind in initViews, so these fields are null before that call.
     */
    @BindView(R.id.tv_robot_status) TextView tvRobotStatus;
    @BindView(R.id.tv_robot_name) TextView tvRobotName;
    @BindView(R.id.home_page_more) ImageView btnMore;
    @BindView(R.id.flayout_map) FrameLayout flayoutMap;
    @BindView(R.id.tv_battery) TextView tvBattery;
    @BindView(R.id.tv_sweep_time) TextView tvSweepTime;
    @BindView(R.id.tv_sweep_area) TextView tvSweepArea;
    @BindView(R.id.btn_charge) ImageView ivCharge;
    @BindView(R.id.root_view) LinearLayout rootView;
    @BindView(R.id.tv_sweep_point) CheckBox tvSweepPoint;
    @BindView(R.id.tv_sweep_area_btn) CheckBox tvSweepAreaBtn;
    @BindView(R.id.tv_sweep_total) CheckBox tvSweepTotal;
    @BindView(R.id.btn_start_sweep) ImageView btnStartIv;
    @BindView(R.id.tv_sweep_house_btn) CheckBox tvAutoHouse;
    @BindView(R.id.msg_point) ImageView msgPointIv;
    @BindView(R.id.blank03) View blank03;
    @BindView(R.id.blank01) View blank01;
    @BindView(R.id.blank02) View blank02;
    @BindView(R.id.page_point) ImageView pagePointIv;
    @BindView(R.id.tv_y_mop) CheckBox tvYMop;
    @BindView(R.id.voice_silence_iv) ImageView voiceSilenceIv;
    @BindView(R.id.tv_sweep_area_units) TextView tvSweepAreaUnits;
    @BindView(R.id.tv_reget_map) TextView tvRegetMap;
    @BindView(R.id.get_map_failure_ll) LinearLayout getMapFailureLl;
    @BindView(R.id.tv_sweep_total_ll) LinearLayout tvSweepTotalLl;
    @BindView(R.id.tv_sweep_house_btn_ll) LinearLayout tvSweepHouseBtnLl;
    @BindView(R.id.tv_sweep_area_btn_ll) LinearLayout tvSweepAreaBtnLl;
    @BindView(R.id.tv_sweep_point_ll) LinearLayout tvSweepPointLl;
    @BindView(R.id.tv_y_mop_ll) LinearLayout tvYMopLl;
    @BindView(R.id.error_tip_tv) TextView errorTipTv;
    @BindView(R.id.btn_start_sweep_ll) LinearLayout btnStartSweepLl;
    @BindView(R.id.btn_charge_ll) LinearLayout ivChargell;

    private String mDevId;
    private ITuyaDevice mDevice;
    private DeviceManager mDeviceManager;
    /**
     * Last sweep status seen, kept across updates because showState replaces only the keys an
     * update contains; it starts idle, so the first tap on start sends a start.
     */
    private int mSweepStatus = DeviceManager.STATUS_IDLE;
    /**
     * Last reported mute state; the mute button sends its opposite.
     */
    private boolean mMute;
    private MapDrawView mMapView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homepage);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mDevId = getIntent().getStringExtra(DEV_ID);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // An unknown id leaves mDevice and mDeviceManager null, and onClick then answers device
        // actions with the offline text.
        if (bean == null) {
            tvRobotStatus.setText(R.string.homepage_robot_offline);
            return;
        }
        tvRobotName.setText(bean.getName());
        // getIsOnline may be null, which Boolean.TRUE.equals treats as offline.
        myApplication.getUserData().setOnline(Boolean.TRUE.equals(bean.getIsOnline()));
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        mDeviceManager = new DeviceManager(mDevice);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // An update that parses to null is skipped; otherwise it goes through readState,
                // and only the keys it yields are shown.
                JSONObject dps = JSONObject.parseObject(dpStr);
                if (dps != null) showState(DeviceManager.readState(dps));
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                myApplication.getUserData().setOnline(online);
                // An empty object changes no field, so this only redraws the status text for the
                // new online state.
                showState(new JSONObject());
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        // First state from the device's cached data points, shown before any update arrives.
        showState(DeviceManager.readState(bean.getDps()));
        for (View mode : new View[]{tvSweepPoint, tvSweepTotal, tvAutoHouse, tvYMop}) {
            mode.setOnClickListener(this);
        }
        mMapView = new MapDrawView(this);
        // The map view fills the frame and exists before loadMap, so the success callback has a
        // view to draw on.
        flayoutMap.addView(mMapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadMap();
    }

    /** Draws the robot's current map from its map file in the cloud; "Reload map" shows when that fails. */
    private void loadMap() {
        // Hidden at each attempt, so a reload clears the previous failure.
        getMapFailureLl.setVisibility(View.GONE);
        ITuyaSweeperKit kit = TuyaHomeSdk.getSweeperInstance();
        // The steps run in order: the cloud config gives the bucket, the current path gives the
        // map file path, and the file URL built from both is downloaded and parsed into
        // TyTransferData20002; an error at any step shows the failure bar.
        kit.initCloudConfig(mDevId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String bucket) {
                kit.getSweeperCurrentPath(mDevId, new ITuyaResultCallback<SweeperPathBean>() {
                    @Override
                    public void onSuccess(SweeperPathBean path) {
                        HttpsUtils.httpsGet(kit.getCloudFileUrl(bucket, path.getMapPath()), new HttpsUtils.HttpsCallback() {
                            @Override
                            public void onSucces(int infoType, String data) {
                                // Drawing is posted to the UI thread from the download callback.
                                runOnUiThread(() -> mMapView.drawMap(JSONObject.parseObject(data, TyTransferData20002.class)));
                            }

                            @Override
                            public void onError(int errorCode, String errMsg) {
                                runOnUiThread(() -> mapFailed());
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mapFailed();
                    }
                });
            }

            @Override
            public void onConfigError(String errorCode, String errorMessage) {
                mapFailed();
            }
        });
    }

    private void mapFailed() {
        // Stays visible until the next loadMap call hides it.
        getMapFailureLl.setVisibility(View.VISIBLE);
    }

    private void showState(JSONObject state) {
        // Each value changes only when its key is present, so a partial update keeps the earlier
        // ones.
        if (state.containsKey("sweepStatus")) mSweepStatus = state.getIntValue("sweepStatus");
        if (state.containsKey("mute")) mMute = state.getBooleanValue("mute");
        if (state.containsKey("battery")) tvBattery.setText(state.getIntValue("battery") + "%");
        if (state.containsKey("sweepTime")) tvSweepTime.setText(String.valueOf(state.getIntValue("sweepTime")));
        if (state.containsKey("sweepArea")) tvSweepArea.setText(String.valueOf(state.getIntValue("sweepArea")));
        // Online is checked first, so the offline text shows even when the last status was
        // sweeping; any status other than sweeping or charging shows as standby.
        if (!myApplication.getUserData().isOnline()) {
            tvRobotStatus.setText(R.string.homepage_robot_offline);
        } else if (mSweepStatus == DeviceManager.STATUS_SWEEPING) {
            tvRobotStatus.setText(R.string.homepage_robot_sweeping);
        } else if (mSweepStatus == DeviceManager.STATUS_CHARGING) {
            tvRobotStatus.setText(R.string.homepage_robot_charging);
        } else {
            tvRobotStatus.setText(R.string.homepage_robot_standby);
        }
        // A selected start button means sweeping, which makes the next tap send a pause.
        btnStartIv.setSelected(mSweepStatus == DeviceManager.STATUS_SWEEPING);
        voiceSilenceIv.setSelected(mMute);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every click.
        super.onClick(v);
        int id = v.getId();
        // Back, more and messages work without a device.
        if (id == R.id.home_back_iv) {
            finish();
        } else if (id == R.id.home_page_more) {
            startActivity(new Intent(this, MoreFunctionActivity.class));
        } else if (id == R.id.home_page_msg) {
            msgPointIv.setVisibility(View.GONE);
            startActivity(new Intent(this, LdMainActivity.class));
        } else if (mDeviceManager == null) {
            tvRobotStatus.setText(R.string.homepage_robot_offline);
        } else if (id == R.id.btn_start_sweep || id == R.id.btn_start_sweep_ll) {
            // Start toggles on the last seen status: pause while sweeping, otherwise
            // startTotalSweep with -1 and null, the same call the whole-home mode makes.
            if (mSweepStatus == DeviceManager.STATUS_SWEEPING) {
                mDeviceManager.pauseDevice();
            } else {
                mDeviceManager.startTotalSweep(-1, null);
            }
        } else if (id == R.id.btn_charge || id == R.id.btn_charge_ll) {
            mDeviceManager.backCharge();
        } else if (id == R.id.voice_silence_iv) {
            // Sends the opposite of the last reported mute; the icon changes only when the device
            // reports back through showState.
            mDeviceManager.setMute(!mMute);
        } else if (id == R.id.tv_sweep_point) {
            mDeviceManager.startSweep("curpointing");
        } else if (id == R.id.tv_sweep_total) {
            mDeviceManager.startSweep("total");
        } else if (id == R.id.tv_sweep_house_btn) {
            mDeviceManager.startTotalSweep(-1, null);
        } else if (id == R.id.tv_y_mop) {
            // isChecked already holds the new state, because a check box toggles before its click
            // listener runs.
            mDeviceManager.setMopOnly(tvYMop.isChecked());
        } else if (id == R.id.tv_reget_map) {
            loadMap();
        }
    }

    /** The page in front is the robot acted on, also after another robot's page was open. */
    @Override
    protected void onResume() {
        super.onResume();
        // The device bean is looked up again at each resume and is null for an unknown id; intent
        // extras take precedence over the stored home id and area code.
        SdkHelper.setCurrentRobot(this, mDevId, getIntent().getLongExtra(HOME_ID, myApplication.getUserData().getHomeId()),
                getIntent().getIntExtra(COUNTRY_CODE, myApplication.getUserData().getAreaCode()),
                TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            // The listener is registered only when the device was found, so this check matches
            // initData's early return.
            mDevice.unRegisterDevListener();
        }
    }
}
