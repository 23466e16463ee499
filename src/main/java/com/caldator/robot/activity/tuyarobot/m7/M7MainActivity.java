/*
 * Shows one robot vacuum's live map, path and status, and sends it cleaning commands through the
 * presenter. Status arrives as a map of dp keys in reultSchema, which updates cached fields, the
 * header text views and the operate fragment. Map frames arrive in onSweeperMapData20002 and path
 * chunks in onSweeperMapData21011 or dp 123; both are drawn on mapView. Area-cleaning panels are
 * swapped into fl_bottom by cutFragment, and their commands travel as EventBus tag 1080, which
 * onEventMainThread wraps as command "127". Waits for robot replies are opened with
 * CommRawReceive.startPost and closed with endPost, keyed by this activity's handler.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7OperateFragment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7OperateFragment_;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7PointAreaClearFrgment;
import com.caldator.robot.activity.tuyarobot.m7.fragment.M7PointAreaClearFrgment_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.LDTransport3000;
import com.caldator.robot.bean.LDTransportCmds;
import com.caldator.robot.bean.McuVersion;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataArea;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.bean.TyTransferDataR21011;
import com.caldator.robot.presenter.M7MainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.drawMap.ViewArae;
import com.caldator.robot.view.uiview.M7MainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout is injected by AndroidAnnotations, and the operate fragment reports button actions back
 * through OperateCallBack.
 */
@EActivity(R.layout.activity_map_draw)
public class M7MainActivity extends MvpActivity<M7MainPresenter> implements M7MainView, M7OperateFragment.OperateCallBack {

    private static final String VERSIONS = "2.0";
    /**
     * Light switch from dp 139, passed to the settings screen on img_checkInfo.
     */
    private boolean islight;
    /**
     * Sound-off switch from dp 141, also forwarded to settings.
     */
    private boolean sound_off;
    @ViewById(R.id.tv_act_clear_elec)
    TextView tv_act_clear_elec;
    @ViewById(R.id.tv_act_clear_cleanTime)
    TextView tv_act_clear_cleanTime;
    @ViewById(R.id.tv_device_online)
    TextView tv_device_online;
    @ViewById(R.id.tv_act_clear_clean_area)
    TextView tv_act_clear_clean_area;
    @ViewById(R.id.fl_bottom)
    FrameLayout fl_bottom;
    /**
     * Fragment currently visible in fl_bottom; null until the first cutFragment call, which then
     * adds instead of hiding.
     */
    private Fragment currentFragmrnt;
    @ViewById(R.id.mapView)
    MapDrawView mapView;
    @ViewById(R.id.rl_onLine)
    RelativeLayout rl_onLine;
    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;

    @ViewById(R.id.tv_robotName)
    TextView tv_robotName;
    @ViewById(R.id.tv_robotError)
    TextView tv_robotError;
    private String productId;

    @ViewById(R.id.tv_act_clear_state)
    TextView tv_act_clear_state;
    @ViewById(R.id.rl_act_clear_title)
    RelativeLayout rl_act_clear_title;
    private M7OperateFragment operateFragment;
    private M7PointAreaClearFrgment pointAreaClearFrgment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager supportFragmentManager;
    /**
     * Mop state from dp 138; it picks "sweepMop" or "sweepOnly" and blocks every goMop handler
     * with a toast when false.
     */
    private boolean mop_installed;
    private M7PointAreaClearFrgment selceAutoAreaCleanFrgment;
    /**
     * Set from dp 136: false only for the string "0", true for any other value, including a null
     * entry.
     */
    private boolean isDustollection;

    /**
     * Latest map frame, null until onSweeperMapData20002 first runs; its map id, area id, path id
     * and areas feed every area command and path check.
     */
    private TyTransferData20002 data20002;
    private M7PointAreaClearFrgment customizeAreaClearFrgment;

    /**
     * Path points gathered chunk by chunk in setPathDataToMapView; copy-on-write, so iterating it
     * never throws ConcurrentModificationException while chunks are appended.
     */
    private CopyOnWriteArrayList<Integer[]> allPathPoints = new CopyOnWriteArrayList<>();

    private static final String LATEST = "tuya.m.device.media.latest";
    private String userName;
    /**
     * Volume from dp 114, cached for the settings screen.
     */
    private int volume;


    /**
     * Used as an identity token: startPost and endPost receive it, and timeout events 9999 and
     * 9006 act only when their Handler is this same instance.
     */
    private Handler handler = new Handler();


    /**
     * cleanMode (dp 104), status (dp 105) and sweepMode (dp 145) start empty and are combined by
     * dp5WorkStatus into the state text.
     */
    private String cleanMode = "";
    private String status = "";

    private String sweepMode = "";


    /**
     * Runs after view injection; the operate fragment gets presenter, device id and callback
     * before cutFragment shows it, and initDevice runs last.
     */
    @AfterViews
    void inivView() {
        //设置View margingTop 使其不和状态栏重合
        setMarginForRelativeLayout(rl_act_clear_title);
        //设置状态栏字体为黑色
        setLightStatusBar(true);
        // Registering here lets onEventMainThread receive tagged events such as 1080, 9000 and
        // 9005 from now until onDestroy.
        EventBusUtils.register(this);
        operateFragment = M7OperateFragment_.builder().build();
        operateFragment.setPresenter(presenter);
        // psBean comes from the "device_ps" intent extra and must be present; its serial number is
        // the device id used throughout.
        operateFragment.setDevId(psBean.getSn());
        operateFragment.setOperateCallBack(this);
        cutFragment(operateFragment);
        initDevice();

    }

    /**
     * A FragmentTransaction can be committed only once, so cutFragment calls this for a fresh
     * transaction on every switch.
     */
    public void fragmentInit() {
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
    }

    /**
     * First call adds the fragment. A different fragment hides the current one and then shows it
     * if already added or adds it if not. Passing the current fragment commits nothing. Example:
     * operate to point panel hides operate and adds point; going back hides point and shows
     * operate.
     */
    private void cutFragment(Fragment newFraments) {
        fragmentInit();
        if (currentFragmrnt == null) {
            fragmentTransaction.add(R.id.fl_bottom, newFraments).commit();

        } else if (currentFragmrnt != newFraments) {
            if (newFraments.isAdded()) {
                fragmentTransaction.hide(currentFragmrnt).show(newFraments).commit();
            } else {
                fragmentTransaction.hide(currentFragmrnt).add(R.id.fl_bottom, newFraments).commit();
            }
        }

        currentFragmrnt = newFraments;
    }


    /**
     * Loads the Tuya device and cloud config, opens the byte data channel, queries robot info and
     * MCU OTA, then sends the server address chosen below.
     */
    private void initDevice() {
        presenter.getTuyaDevice(psBean.getSn());
        presenter.initCloudConfig(psBean.getSn());

        presenter.startConnectSweeperByteDataChannel();
        presenter.queryRobotInfo(this);

        presenter.upgradeMcuOta();


        String LANG = null;
        String server = CaldatorApplication.getSharedPreference().countryServer().get();
        // Server address sent to the robot depends on the selected country server
        switch (server) {
            case "us":
                LANG = "https://mobile.server-a.example:443/";
                break;
            case "eu":
                LANG = "https://mobile.server-b.example:443/";
                break;
            default:
                LANG = "https://mobile.server-c.example:443/";
                break;
        }
        // Wraps the chosen address as command "140" and sends it through the presenter like every
        // other robot command here.
        String cmd = M7Utlis.getCommandStr("140", LANG);
        presenter.sendCommand(cmd);

    }


    /**
     * Builds the point-area panel and its callback only once, then reuses them; each call clears
     * the previous point area and puts the map into APOINT mode.
     */
    @Override
    public void onAppointClean() {
        if (pointAreaClearFrgment == null) {
            pointAreaClearFrgment = M7PointAreaClearFrgment_.builder().build();
            pointAreaClearFrgment.setClearCallBack(new M7PointAreaClearFrgment.OnSelectAreaClearCallBack() {
                @Override
                public void goClear() {

                    // Null means the map view could not produce area data, so only a toast is
                    // shown and the panel stays open.
                    TyTransferDataArea areaAppointClean = mapView.getPointAreaCleanData();
                    if (areaAppointClean == null){
                        ToastUtils.showShort(getString(R.string.pc_m7_data_error));
                        return;
                    }
                    LogUtils.i("getPointAreaCleanData :"+ JSON.toJSONString(areaAppointClean));
                    // Starts the reply wait before sending, so a late reply is reported as a 9999
                    // or 9006 event for this handler.
                    CommRawReceive.startPost(M7MainActivity.this, handler);
                    // Reads the map id from data20002, so a map frame must have arrived before
                    // goClear is used.
                    String cmd = M7Utlis.getCommandStr("127", M7Utlis.sendTransferDataActivitAreaToClear(data20002.getMapId(), areaAppointClean));
                    presenter.sendCommand(cmd);

                    // Returns to the operate panel and a show-only map after sending.
                    cutFragment(operateFragment);
                    mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);

                }

                @Override
                public void goMop() {

                }

                @Override
                public void cancel() {
                    cutFragment(operateFragment);
                    mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
                }
            });

        }

        cutFragment(pointAreaClearFrgment);
        mapView.resetPointArea();
        mapView.setOperate(MapDrawView.TypeOperate.APOINT);
    }


    @Override
    public void moreAreaclean() {
        SelectPromptDialog.showBottomMenu(this, M7Utlis.getSelectAreaCleanDatas(this), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, final int index) {
                if (index == 0) {
                    //选区打扫
                    if (data20002 == null || data20002.getAutoAreaId() == null || data20002.getAutoAreaId() == 0) {
                        SelectPromptDialog.show(M7MainActivity.this,getString(R.string.tip), getString(R.string.pc_m7_not_autoarea));
                        return;
                    }
                    operateFragment.dismissPopupWindow();
                    // Created once, and the same callback serves every later opening.
                    if (selceAutoAreaCleanFrgment == null){
                        selceAutoAreaCleanFrgment = M7PointAreaClearFrgment_.builder().build();
                        selceAutoAreaCleanFrgment.setClearCallBack(new M7PointAreaClearFrgment.OnSelectAreaClearCallBack() {
                            @Override
                            public void goClear() {

                                // No room selected shows a confirm dialog that sends the empty
                                // list with action "smartAreaClean"; selected rooms are sent with
                                // "reAppointClean". Both use fan power "normal".
                                final List<Integer> splitOrMergeAreaId = mapView.getSplitOrMergeAreaId();
                                if (splitOrMergeAreaId.isEmpty()) {
                                    SelectPromptDialog.show(M7MainActivity.this, getString(R.string.tip), getString(R.string.pc_m7_select_room_clean), new SelectPromptDialog.OnDialogListener() {
                                        @Override
                                        public void onClick() {
                                            sendTransferDataSelectAutoAreaCleanAndMop(splitOrMergeAreaId, "normal", mop_installed ? "sweepMop" : "sweepOnly", "smartAreaClean");
                                        }
                                    });
                                } else {
                                    sendTransferDataSelectAutoAreaCleanAndMop(splitOrMergeAreaId, "normal", mop_installed ? "sweepMop" : "sweepOnly", "reAppointClean");
                                }

                            }

                            @Override
                            public void goMop() {
                                // Mopping uses fan power "y_word" and type "mopOnly", and is
                                // refused with a toast when dp 138 reported no tank.
                                if (!mop_installed) {
                                    ToastUtils.showShort(M7MainActivity.this.getString(R.string.pc_water_tank_not_install));
                                    return;
                                }
                                final List<Integer> splitOrMergeAreaId = mapView.getSplitOrMergeAreaId();
                                if (splitOrMergeAreaId.isEmpty()) {
                                    SelectPromptDialog.show(M7MainActivity.this, getString(R.string.tip), getString(R.string.pc_m7_select_room_mop), new SelectPromptDialog.OnDialogListener() {
                                        @Override
                                        public void onClick() {
                                            sendTransferDataSelectAutoAreaCleanAndMop(splitOrMergeAreaId, "y_word", "mopOnly", "smartAreaClean");
                                        }
                                    });

                                } else {
                                    sendTransferDataSelectAutoAreaCleanAndMop(splitOrMergeAreaId, "y_word", "mopOnly", "reAppointClean");
                                }
                            }

                            @Override
                            public void cancel() {
                                // Cancel clears the room selection from the map as well as
                                // restoring the operate panel.
                                cutFragment(operateFragment);
                                mapView.clearData();
                                mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
                            }
                        });
                    }

                    // Mode and mop flag are reset on every opening, because mop_installed can
                    // change between openings.
                    mapView.setOperate(MapDrawView.TypeOperate.SELECTAREA);
                    selceAutoAreaCleanFrgment.setMopAndClear(1);
                    selceAutoAreaCleanFrgment.setMop_installed(mop_installed);
                    cutFragment(selceAutoAreaCleanFrgment);
                }
                if (index == 1) {
                    // Needs a map frame with a non-empty map string that differs, ignoring case,
                    // from the fixed literal checked here; otherwise a tip dialog is shown.
                    if (data20002 != null && !TextUtils.isEmpty(data20002.getMap()) && !"EH8=".equalsIgnoreCase(data20002.getMap())) {

                        CommRawReceive.startPost(M7MainActivity.this,handler);
                        // Sends the area-list request through tag 1080. The reply is handled as a
                        // 9000 event that carries TyTransferDataR21004.
                        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21004(userName));
                        return;
                    } else {
                        SelectPromptDialog.show(M7MainActivity.this,getString(R.string.tip), getString(R.string.pc_m7_map_isnull));
                    }
                }
            }
        });
    }

    /**
     * Room ids go in the third slot of sendTransferDataActivitAreaToClear with null in the second,
     * the reverse of sendAreaCleanCmd. The payload then goes out through tag 1080 as command
     * "127".
     */
    private void sendTransferDataSelectAutoAreaCleanAndMop(List<Integer> areaIds, String fanPower, String mopType, String action) {
        CommRawReceive.startPost(this, handler);
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferDataActivitAreaToClear(data20002.getMapId(), null, areaIds, action, fanPower, mopType));
        cutFragment(operateFragment);
        mapView.clearData();
        mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
    }

    @Click(R.id.img_checkInfo)
    void img_checkInfo() {


        // Passes the dp values cached at click time; the settings screen does not see later
        // changes through these extras.
        M7SettingActivity_.intent(this)
                .extra("device_ps", psBean)
                .extra("volume", volume)
                .extra("islight", islight)
                .extra("isDustollection", isDustollection)
                .extra("sound_off", sound_off)
                .start();

    }


    /**
     * Back button only finishes; onStop and onDestroy close the data channel.
     */
    @Click({R.id.btn_act_clear_back_clear})
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click(R.id.rl_area_layout)
    void rl_area_layout() {
        // Recentres the map when the area block is tapped.
        mapView.repositionMap();
    }




    /**
     * Reopens the byte data channel that onStop closed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.startConnectSweeperByteDataChannel();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * Closes the channel directly through the Tuya SDK each time the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        TuyaHomeSdk.getSweeperInstance().stopConnectSweeperByteDataChannel();
    }


    /**
     * Reads token and user name from preferences; userName is also kept for the 21004 custom-area
     * request.
     */
    @Override
    protected M7MainPresenter createPresenter() {
        String authorization = sharedPreferences.token().get();
        userName = sharedPreferences.username().get();
        M7MainPresenter presenter = new M7MainPresenter(authorization, userName,M7MainActivity.this,this);
        return presenter;
    }


    @Override
    public void getDataFail(String msg) {

    }


    @Override
    public void reultSchemaList(List<SchemaBean> schemas) {

    }

    /**
     * Online with no dp 105 yet still shows the offline text, because an empty status maps to
     * offline before the online check.
     */
    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if(deviceBean == null){
            return;
        }
        String state = TextUtils.isEmpty(status) ? getString(R.string.pc_device_offline) : M7Utlis.dp5WorkStatus(this, status, cleanMode, sweepMode);
        tv_act_clear_state.setText(deviceBean.getIsOnline() ? state : getString(R.string.pc_device_offline));
        operateFragment.setShared(deviceBean.getIsShare());
        tv_robotName.setText(deviceBean.getName());
        // On the first call productId is null, so equalsIgnoreCase returns false and the device
        // type is always set once; after that it is set again only when the product changes.
        if (!deviceBean.getProductId().equalsIgnoreCase(productId)) {
            productId = deviceBean.getProductId();
            operateFragment.setDeviceType(productId);
        }

        LogUtils.i("reultRobotInfo  productId :" + productId);


    }

    /**
     * Chunks must arrive in order. Example: with 100 points held, a chunk at startPos 100 is
     * appended, while a chunk at 150 is dropped and the path is requested again from 100. StartPos
     * 0 clears the list first.
     */
    private void setPathDataToMapView(TyTransferDataR21011 dataR21011) {
        if (data20002 == null)
            return;
        if (Utils.isListEmpty(dataR21011.getPosArray()))
            return;
        // Clearing here runs before the size check, so a chunk at 0 always passes it.
        if (dataR21011.getStartPos() == 0) {
            allPathPoints.clear();
        }
        // Points are missing: request the path again from the current size
        if (allPathPoints.size() != dataR21011.getStartPos()) {
            String cmd = M7Utlis.getCommandStr("123", M7Utlis.sendTransferData21011(allPathPoints.size()));
            presenter.sendCommand(cmd);
            return;
        }
        // A path id that differs from the current map's path id replaces the held points with this
        // chunk.
        if (data20002.getPathId() != dataR21011.getPathID()) {
            allPathPoints.clear();
        }
        allPathPoints.addAll(dataR21011.getPosArray());
        mapView.setPointsAll(allPathPoints);
    }

    /**
     * A fault code with no message hides the error line instead of leaving an old message shown.
     */
    private void showErrorHint(int code) {
        String msg = M7Utlis.getFaultMsg(this, code);
        if (!TextUtils.isEmpty(msg)) {
            tv_robotError.setVisibility(View.VISIBLE);
            tv_robotError.setText(msg);
        } else {
            tv_robotError.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeDeviceFailure() {

        finish();
    }

    @Override
    public void removeDeviceSucceed() {

    }

    /**
     * Presenter listeners and channel are released before super.onDestroy; EventBus is
     * unregistered after it.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.unRegisterTuyaListChangedListener();
            presenter.stopConnectSweeperByteDataChannel();
            presenter.onDestroy();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Override
    public void onDevStatusChanged(boolean online) {
        // Offline replaces the work status; online rebuilds it from the cached dp fields.
        String state = online ? M7Utlis.dp5WorkStatus(this, status, cleanMode, sweepMode) : getString(R.string.pc_device_offline);
        tv_act_clear_state.setText(state);
    }

    @Override
    public void onNetworkStatusChanged(boolean status) {
        // The parameter hides the status field, so this.status is needed for the cached dp 105
        // value.
        String state = status ? M7Utlis.dp5WorkStatus(this, this.status, cleanMode, sweepMode) : getString(R.string.pc_network_unavaible);
        tv_act_clear_state.setText(state);
    }

    @Override
    public void onSweeperMapData20002(TyTransferData20002 data20002, boolean isRefreshPath) {
        // Rebroadcasts the frame as event 9003 before storing and drawing it.
        EventBusUtils.sendEventMsg(9003, data20002);
        this.data20002 = data20002;
        mapView.drawMap(data20002);
        // While the user is picking custom areas, map updates leave the area overlay alone, so the
        // selection is not replaced.
        if (mapView.getOperate() != MapDrawView.TypeOperate.SELECTCUSTOMIZEAREA) {
            mapView.createOldArea(data20002.getArea());
        }
        operateFragment.setData20002(data20002);
        // A path refresh requests the whole path again from index 0 through command "123".
        if (isRefreshPath) {
            String cmd = M7Utlis.getCommandStr("123", M7Utlis.sendTransferData21011(0));
            presenter.sendCommand(cmd);
        }


    }

    @Override
    public void onSweeperMapData21011(TyTransferDataR21011 transferDataR21011) {
        setPathDataToMapView(transferDataR21011);
    }

    @Override
    public void reultSchema(Map<String, Object> map) {

    }

    /**
     * Each dp value is cast to the type its key is expected to carry; a value of another type
     * throws ClassCastException. Only keys present in the map change state.
     */
    @Override
    public void reultSchema(Map<String, Object> map, boolean isClick) {
        if (map == null)
            return;
        // Forwards the raw dp map as event 1095 before applying it here.
        EventBusUtils.sendEventMsg(1095,map);

        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(map));
        if (map.containsKey("104")) {
            cleanMode = (String) map.get("104");
        }

        if (map.containsKey("105")) {
            status = (String) map.get("105");
            operateFragment.setRobot_state(status);
        }

        if (map.containsKey("145")) {
            sweepMode = (String) map.get("145");

            operateFragment.setSweepOrMode(sweepMode);
        }

        // Recomputed on every report from the cached values, even when 104, 105 and 145 are all
        // absent.
        tv_act_clear_state.setText(M7Utlis.dp5WorkStatus(this, status, cleanMode, sweepMode));

        if (map.containsKey("106")) {
            int elec = (int) map.get("106");
            tv_act_clear_elec.setText(elec + "");

        }
        if (map.containsKey("107")) {
            int cleanTime = (int) map.get("107");
            // dp 107 is in seconds and is converted to minutes for display.
            tv_act_clear_cleanTime.setText(M7Utlis.dp107SecToMin(cleanTime));
        }

        if (map.containsKey("108")) {
            int cleanArea = (int) map.get("108");
            tv_act_clear_clean_area.setText(cleanArea + "");
        }

        if (map.containsKey("109")) {
            String fan_mode = (String) map.get("109");
            operateFragment.setFan_mode(fan_mode);
        }

        if (map.containsKey("110")) {
            String water_mode = (String) map.get("110");
            operateFragment.setWater_mode(water_mode);
        }


        if (map.containsKey("113")) {
            boolean switch_log = (boolean) map.get("113");  //dp113
            operateFragment.setDisturbSwitch(switch_log);

        }

        if (map.containsKey("114")) {
            volume = (int) map.get("114");
            operateFragment.setVolume(volume);
        }
        if (map.containsKey("123")) {

            // dp 123 carries a hex-encoded path chunk; null from a failed parse is ignored.
            TyTransferDataR21011 dataR21011 = M7Utlis.dp123hexStringToObject((String) map.get("123"), TyTransferDataR21011.class);
            if (dataR21011 != null) {
                setPathDataToMapView(dataR21011);
            }
        }
        if (map.containsKey("127")) {
            // dp 127 and dp 132 payloads are decoded and handed to CommRawReceive for broadcast;
            // failed decodes are skipped.
            TyTransferData data = M7Utlis.transferData((String) map.get("127"));
            if (data != null) {
                CommRawReceive.receiveDataAndBroadcast(data);
            }

        }

        if (map.containsKey("132")) {
            TyTransferData data = M7Utlis.transferData((String) map.get("132"));
            if (data != null) {
                CommRawReceive.receiveDataAndBroadcast(data);
            }

        }

        if (map.containsKey("136")) {
            isDustollection = !"0".equals((String) map.get("136"));
            operateFragment.setDustollection(isDustollection);
        }

        // Pushes the new mop state into every area panel already built, so an open panel stays
        // current.
        if (map.containsKey("138")) {
            mop_installed = (boolean) map.get("138");
            operateFragment.setMop_installed(mop_installed);
            if (selceAutoAreaCleanFrgment != null) {
                selceAutoAreaCleanFrgment.setMop_installed(mop_installed);
            }
            if (customizeAreaClearFrgment != null) {
                customizeAreaClearFrgment.setMop_installed(mop_installed);
            }

        }
        if (map.containsKey("139")) {
            islight = (boolean) map.get("139");
            operateFragment.setIslight(islight);
        }

        if (map.containsKey("141")) {
            sound_off = (boolean) map.get("141");
            operateFragment.setSound_off(sound_off);
        }
        if (map.containsKey("142")) {
            int faultCode = (int) map.get("142");
            showErrorHint(faultCode);
        }

        // Device messages from dp 143 toast only on user-triggered reports and only for non-zero
        // codes.
        if (map.containsKey("143") && isClick) {
            int code = (int) map.get("143");
            if(code != 0){
                ToastUtils.showShort(M7Utlis.getDeviceMsg(this, code));
            }
        }

        // Workstation type from dp 146 goes only to the operate fragment.
        if (map.containsKey("146")) {
            int workstation_type = (int) map.get("146");

            operateFragment.setWorkstationType(workstation_type);
        }


    }

    /**
     * Runs on the main thread, so the fragment and view changes below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        switch (eventMessage.getTag()) {
            case 1003:
                // Tag 1003 carries a ready command string that is sent unchanged.
                String deviceConfigCmd = (String) eventMessage.getModle();

                presenter.sendCommand(deviceConfigCmd);
                break;
            case 1103:
                presenter.getSweeperCurrentPath(psBean.getSn());
                break;

            case 9000:
                // The custom area panel opens only when endPost for this handler returns true.
                if (CommRawReceive.endPost(handler)) {

                    // Drops areas whose active value is "forbid". Example: three areas with one
                    // forbidden leaves two, and zero left shows a tip instead.
                    List<TyTransferDataArea> value = ((TyTransferDataR21004) eventMessage.getModle()).getValue();
                    Iterator<TyTransferDataArea> iterator1 = value.iterator();
                    while ((iterator1.hasNext())) {
                        if ("forbid".equals(iterator1.next().getActive())) {
                            iterator1.remove();
                        }
                    }
                    if (value.isEmpty()) {
                        SelectPromptDialog.show(M7MainActivity.this, getString(R.string.tip), getString(R.string.pc_m7_not_customize_manage));
                        return;
                    }
                    operateFragment.dismissPopupWindow();
                    if (customizeAreaClearFrgment == null) {
                        customizeAreaClearFrgment = M7PointAreaClearFrgment_.builder().build();

                        customizeAreaClearFrgment.setClearCallBack(new M7PointAreaClearFrgment.OnSelectAreaClearCallBack() {

                            @Override
                            public void cancel() {
                                cutFragment(operateFragment);
                                if (data20002 != null) {
                                    mapView.createOldArea(data20002.getArea());
                                }
                                mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
                            }

                            @Override
                            public void goClear() {
                                // Collects the ids of areas selected on the map; none selected
                                // asks for confirmation, then sends a null list.
                                List<ViewArae> araeList = mapView.getAraeList();
                                List<Integer> areaId = new ArrayList<>();
                                for (ViewArae araec : araeList) {
                                    if (araec.isSelectedState()) {
                                        areaId.add(araec.getAreaId());
                                    }
                                }
                                if (areaId.isEmpty()) {
                                    SelectPromptDialog.show(M7MainActivity.this, getString(R.string.tip), getString(R.string.pc_m7_total_clean), new SelectPromptDialog.OnDialogListener() {
                                        @Override
                                        public void onClick() {
                                            sendAreaCleanCmd(null, "normal", mop_installed ? "sweepMop" : "sweepOnly");
                                        }
                                    });
                                } else {
                                    // -3 is appended after the selected ids, for example [5, 7]
                                    // becomes [5, 7, -3].
                                    areaId.add(-3);
                                    sendAreaCleanCmd(areaId, "normal", mop_installed ? "sweepMop" : "sweepOnly");
                                }

                            }

                            @Override
                            public void goMop() {
                                if (!mop_installed) {
                                    ToastUtils.showShort(M7MainActivity.this.getString(R.string.pc_water_tank_not_install));
                                    return;
                                }
                                List<ViewArae> araeList = mapView.getAraeList();
                                List<Integer> areaId = new ArrayList<>();
                                for (ViewArae araec : araeList) {
                                    if (araec.isSelectedState()) {
                                        areaId.add(araec.getAreaId());
                                    }
                                }
                                if (areaId.isEmpty()) {
                                    SelectPromptDialog.show(M7MainActivity.this, getString(R.string.tip), getString(R.string.pc_m7_total_mop), new SelectPromptDialog.OnDialogListener() {
                                        @Override
                                        public void onClick() {
                                            sendAreaCleanCmd(null, "y_word", "mopOnly");
                                        }
                                    });
                                } else {
                                    areaId.add(-3);
                                    sendAreaCleanCmd(areaId, "y_word", "mopOnly");
                                }
                            }
                        });
                    }
                    // Mode and mop flag are refreshed on each opening, and the received areas are
                    // drawn before the map enters SELECTCUSTOMIZEAREA.
                    customizeAreaClearFrgment.setMopAndClear(1);
                    customizeAreaClearFrgment.setMop_installed(mop_installed);
                    cutFragment(customizeAreaClearFrgment);
                    mapView.createOldArea(value);
                    mapView.setOperate(MapDrawView.TypeOperate.SELECTCUSTOMIZEAREA);
                }


                break;
            case 9005:
                String cleominAreaback = (String) eventMessage.getModle();
                int total = 0;
                LDTransport3000<LDTransportCmds> fromJson = JSON.parseObject(cleominAreaback, new TypeReference<LDTransport3000<LDTransportCmds>>() {
                });
                // Stop waiting once both the 21005 and 21023 replies have arrived
                for (LDTransportCmds cmd1 : fromJson.getCmds()) {
                    if (cmd1.getInfoType() == 21005) {
                        total += 1;

                    } else if (cmd1.getInfoType() == 21023) {
                        total += 1;
                    }
                }
                if (total == 2) {
                    CommRawReceive.endPost(handler);
                }

                break;

            case 9999:
                // Timeouts from other handlers are ignored, so only this screen's own waits
                // produce the toast.
                if ((Handler) eventMessage.getModle() == handler) {
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                }
                break;
            case 1090:
                Activity activity = ((McuVersion) eventMessage.getModle()).whoActivity;
                break;
            case 1097:
                presenter.startOta();
                break;
            case 1101:
                presenter.reultSchemaDps();
                break;
            case 9006:
                Handler timeoutHandler = (Handler) eventMessage.getModle();
                // Ends this screen's wait before telling the user to retry.
                if (timeoutHandler == handler) {
                    CommRawReceive.endPost(timeoutHandler);
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
                }
                break;
            case 1091:
                // Robot info is queried with the settings activity as the receiver of the result.
                M7SettingActivity setting = (M7SettingActivity) eventMessage.getModle();
                presenter.queryRobotInfo(setting);
                break;
            case 1080:
                // Central send path: every 1080 payload is wrapped as command "127" and sent
                // through the presenter.
                String cmdToClear = (String) eventMessage.getModle();
                String cmdToClearStr = M7Utlis.getCommandStr("127",cmdToClear);
                presenter.sendCommand(cmdToClearStr);
                break;


        }

    }

    /**
     * Custom area ids go in the second slot with null room ids, and the action is always
     * "reAppointClean". It reads the map id from data20002 before the later null check, then
     * restores the stored areas and show-only mode.
     */
    private void sendAreaCleanCmd(List<Integer> areaId, String cleanMode, String mType) {
        CommRawReceive.startPost(M7MainActivity.this, handler);
        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferDataActivitAreaToClear(data20002.getMapId(), areaId, null, "reAppointClean", cleanMode, mType));

        cutFragment(operateFragment);
        if (data20002 != null) {
            mapView.createOldArea(data20002.getArea());
        }
        mapView.setOperate(MapDrawView.TypeOperate.ONLYSHOW);
    }


}
