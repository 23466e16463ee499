/*
 * Shows a robot vacuum's live status and cleaning map, and sends its commands. Status arrives as
 * data-point maps in reultSchema, which stores values in fields, updates the text views and
 * refreshes the bottom bar. Commands from the bottom bar and from EventBus messages go out as
 * one-entry JSON maps through the presenter. On each resume the three point lists are cleared and
 * map history is paged in by getMediaDetail; once paging ends, tuyaTransfer opens the live stream.
 * Both decode bytes into triples appended to the same lists, and drawMap renders them with OpenCV
 * into a bitmap for photo_view. The map size and zoomFactor are only known after the post in
 * inivView has run, and stopTransfer in onStop releases the live stream.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.TuyaLatest;
import com.caldator.robot.presenter.D5SMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.D5SUtils;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.D5SMainBottomBar;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.uiview.DSSMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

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
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

@EActivity(R.layout.ds_sma_layout)
public class D5SMainActivity extends MvpActivity<D5SMainPresenter> implements DSSMainView {

    /**
     * The colours are three-channel values written into a CV_8UC3 Mat, which matToBitmap reads in
     * R, G, B order.
     */
    private final Scalar lineColor = new Scalar(0.0, 0.0, 0.0); // 路径的颜色
    private final Scalar mapbjColor = new Scalar(0.0, 127.0, 197.0); // 地图背景
    private final Scalar barrierColor = new Scalar(245.0, 144.0, 30.0); // 障碍物的颜色
    private final Scalar roborColor = new Scalar(231.0, 28.0, 31.0); // 机器人位置的颜色
    private final Scalar linewhiteColor = new Scalar(255.0, 255.0, 255.0); //线的颜色 运动

    /**
     * The transfer instance and its two callbacks are created together in tuyaTransfer and torn
     * down together in stopTransfer.
     */
    private ITuyaSingleTransfer singleTransfer;
    private ITuyaTransferCallback iTuyaTransferCallback;
    private ITuyaDataCallback<TransferDataBean> callback;

    /**
     * Each entry is {x, 255 - y} in map units from 0 to 255, since every coordinate comes from a
     * byte masked with 0xFF. History and live frames both append here, and onResume or a change of
     * live map id clears all three lists.
     */
    private List<int[]> pointsAll = new ArrayList<>();   // 路径
    private List<int[]> barrierPointsAll = new ArrayList<>();   // 禁区
    private List<int[]> robotPointsAll = new ArrayList<>();   // 机器人所在的位置（一个点即可）
    private String equipment_state = ""; //工作
    private String nowmode = ""; // 工作模式
    private boolean fan_switch; // 吸力
    private boolean lamp;    //灯光开关
    private int vol;    //音量
    private boolean openOrOff; //开关机 false 关闭 true 打开
    /**
     * This is the paging cursor for getMediaDetail. It is reset to empty on every resume so
     * history loads again from the first page.
     */
    private String startRow = ""; //查询地图的起始位置
    /**
     * -1 means no live frame has been seen yet. The first frame adopts its id without clearing the
     * lists.
     */
    private int saveMapId = -1; //保存的地图ID
    private String snDp;
    private List<SchemaBean> schemaBeanList;

    /**
     * Whole screen pixels per map unit, from integer division. For example, a width of 1080 gives
     * 1080 / 255 = 4. It stays 0 until the post in inivView has run.
     */
    private int zoomFactor;//为了让系统地图适应屏幕
    private final int mapPixel = 255; //地图像素 = 255 * 255

    private DeviceBean deviceBean;

    /**
     * After layout, width holds the smaller of the view's two sides and is used as both dimensions
     * of the square map Mat.
     */
    private int width, height;
    private boolean isOpenCVInit;
    @ViewById
    PinchImageView photo_view;
    @ViewById
    TextView tv_act_clear_state, tv_act_clear_clean_area, tv_act_clear_cleanTime, tv_act_clear_elec,
            tv_errorHint, tv_robotName;
    @ViewById
    RelativeLayout rl_mapptah_sign;
    @ViewById
    ImageView img_gif;
    @ViewById
    LinearLayout ll_clean_area;
    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    LinearLayout ll_onLine;
    @ViewById
    D5SMainBottomBar tuyamainbottombar;

    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;
    private String devId;

    private String water_switch = "";
    private String suck  = "";
    private int residual_electricity;
    private String sweepOrMop = "";
    private String productId  = "";

    private boolean isWordStute; // 是否在工作状态

    @Click
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click
    void img_setting() {
        D5SSettingActivity_.intent(this)
                .extra("sn", devId)
                .extra("vol", vol)
                .extra("device_ps", psBean)
                .extra("lamp", lamp)
                .extra("snDp", snDp)
                .start();
    }

    @Override
    protected D5SMainPresenter createPresenter() {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        return new D5SMainPresenter(token, username,this,this);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> bean) {
        schemaBeanList = bean;
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A null device is ignored. The stored bean later decides whether reultSchema and key 52
        // may change the state text.
        if (null != deviceBean) {
            this.deviceBean = deviceBean;
            tv_robotName.setText(deviceBean.getName());
            productId = deviceBean.getProductId();
            LogUtils.i("reultRobotInfo getIsOnline  " + deviceBean.getIsOnline());
            // The offline banner is shown only while the device reports itself offline, and the
            // state text is then replaced by the offline message.
            ll_onLine.setVisibility(deviceBean.getIsOnline() ? View.GONE : View.VISIBLE);
            if (!deviceBean.getIsOnline())
                tv_act_clear_state.setText(R.string.pc_device_offline);
        }
    }

    @Override
    public void reultSchema(Map<String, Object> bean) {
        if (bean == null) {
            return;
        }
        // The whole map is rebroadcast with tag 1072 before it is parsed here.
        EventBusUtils.sendEventMsg(1072, bean);
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(bean));
        // 遍历所有返回的数据
        for (String key : bean.keySet()) {
            // Keys are data-point ids as strings, and each value is cast directly to the type that
            // key carries. Keys not listed here are ignored.
            if ("1".equals(key)) {
                //开关机
                openOrOff = (Boolean) bean.get(key);
            } else if ("11".equals(key)) {
                Object valueObj = bean.get(key);
                if (valueObj != null) {
                    int value = (int) valueObj;
                    // D5SUtils turns the error code into a hint. An empty hint hides the error
                    // line.
                    showErrorHint(value);
                }
            } else if ("25".equals(key)) {
                //工作模式
                nowmode = (String) bean.get(key);
            } else if ("26".equals(key)) {
                //清扫还是拖扫
                String temp = (String) bean.get(key);
            } else if ("27".equals(key)) {
                //吸力
                suck = (String) bean.get(key);
            } else if ("33".equals(key)) {
                //电机只转动不真实吸入
                boolean idle = (boolean) bean.get(key);
            } else if ("38".equals(key)) {
                //设备状态
                equipment_state = (String) bean.get(key);
                // The views switch between map and animation as soon as key 38 arrives, using the
                // productId stored by reultRobotInfo.
                workStatu(equipment_state);
            } else if ("39".equals(key)) {
                //剩余电量
                residual_electricity = (int) bean.get(key);
                // The int is turned into a String first, because TextView.setText(int) would treat
                // the number as a resource id.
                tv_act_clear_elec.setText("" + residual_electricity);
            } else if ("40".equals(key)) {
                //充电状态
                String temp = (String) bean.get(key);
            } else if ("41".equals(key)) {
                //工作面积
                Integer temp = (Integer) bean.get(key);
                if(null != temp){
                    // The area arrives in tenths and is cut down by integer division. For example,
                    // 157 shows as 15.
                    temp = temp / 10;
                    tv_act_clear_clean_area.setText(temp.toString());
                }
            } else if ("42".equals(key)) {
                //工作时间
                Integer temp = (Integer) bean.get(key);
                if(null != temp){
                    // This is passed as a String for the same reason as the battery text: an int
                    // would be read as a resource id.
                    tv_act_clear_cleanTime.setText("" + temp.toString());
                }
            } else if ("43".equals(key)) {
                //音量
                vol = (int) bean.get(key);
            } else if ("44".equals(key)) {
                //轮胎位
            } else if ("45".equals(key)) {
                //限位码返回
            } else if ("47".equals(key)) {
                //电机全速
            } else if ("48".equals(key)) {
                //电机半速
            } else if ("49".equals(key)) {
                //拖扫
                sweepOrMop = (String) bean.get(key);
                // The bottom bar's suction-mode title follows dp 49, and the text for state "1" in
                // setEquipment_state also depends on this value.
                tuyamainbottombar.suckModeTitle(sweepOrMop);
            } else if ("50".equals(key)) {
                //水泵3档控制
            } else if ("51".equals(key)) {
                //灯光开关
                lamp = (boolean) bean.get(key);
            } else if ("52".equals(key)) {
                boolean online = (boolean) bean.get(key);
                // Key 52 is acted on only while the device bean says the device is online.
                if (deviceBean != null && deviceBean.getIsOnline()) {
                    setOnlineStatu(online);
                }
            } else if ("53".equals(key)) {
                //风机开关
                fan_switch = (boolean) bean.get(key);
            } else if ("58".equals(key)) {
                //sn的dp点
                snDp = (String) bean.get(key);
            } else if ("60".equals(key)) {
                //水泵档位
                water_switch = (String) bean.get(key);
            }
        }
        // The state text is set only when the device is online, so the offline message set
        // elsewhere is not overwritten.
        if (null != deviceBean) {
            if (deviceBean.getIsOnline()) {
                setEquipment_state(equipment_state);
            }
        }
        // The bottom bar is refreshed once after the loop. Fields persist between reports, so
        // values missing from this report keep their earlier ones.
        tuyamainbottombar.setEquipment_state(equipment_state);
        tuyamainbottombar.notifyDataSetChangedImager(nowmode);
        tuyamainbottombar.notifyDataSetChangedSuck(suck);
        tuyamainbottombar.notifyDataSetChangedWater(water_switch);
    }

    private void setOnlineStatu(boolean online) {
        // true shows ll_onLine and the reset text. false hides it and restores the text for the
        // last known state.
        ll_onLine.setVisibility(online ? View.VISIBLE : View.GONE);
        if (!online) {
            setEquipment_state(equipment_state);
        } else {
            tv_act_clear_state.setText(R.string.utc_d5s_reset_ing);
        }
    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    public void removeDeviceSucceed() {

    }

    @Override
    public void getDataFail(String s) {
    }

    private void showErrorHint(int val) {
        // A non-empty tip shows the error line with that text, and an empty one hides it.
        String tips = D5SUtils.getErrorState(this, val);
        boolean visib = !TextUtils.isEmpty(tips);
        showError(visib, tips);
    }

    private void showError(boolean visib, String tips) {
        if (visib) {
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(tips);
        } else {
            tv_errorHint.setVisibility(View.GONE);
        }
    }

    private void setEquipment_state(String messInfo) {
        // Codes outside "0" to "7" change neither the text nor isWordStute. Each known code also
        // broadcasts the working flag with tag 1034.
        switch (messInfo) {
            case "0":
                // 待机
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_waiting);
                break;
            case "1":
                // 打扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                // In state "1", the text depends on the last dp 49 value: "mop" shows the
                // mop-and-clean text, and anything else shows sweep.
                if ("mop".equals(sweepOrMop)) {
                    tv_act_clear_state.setText(R.string.pc_m7pro_moporclenn);
                } else {
                    tv_act_clear_state.setText(R.string.pc_sweep);
                }

                break;
            case "2":
                // 拖扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_mopping);
                break;

            case "3":
                // 沿边
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_wall_clean);
                break;
            case "4":
                // 回充
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_recharging);
                break;
            case "5":
                // 充电状态
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                // Charging shows the finished text only when dp 39 last reported exactly 100.
                tv_act_clear_state.setText(residual_electricity == 100 ? R.string.pc_lds_charge_finish : R.string.pc_charge);
                break;
            case "6":
                // 重点清扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                break;
            case "7":
                // 暂停
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_pause);
                break;
        }
    }

    private void workStatu(String equipment_state) {
        // States 3, 4 and 6 form isNone. The map is hidden (INVISIBLE keeps its layout space) for
        // the compared product id or any isNone state. Example: state "3" on a product for which
        // is850PT is true hides the map and shows the edge-cleaning GIF. State "1" on any other
        // product keeps the map and shows no GIF.
        boolean isNone = "4".equals(equipment_state) || "3".equals(equipment_state) || "6".equals(equipment_state);
        boolean isVisibPath = "0jgzv0q6u1gd58y9".equals(productId) || isNone;
        boolean isVisibGif = (D5SUtils.is850PT(productId) && isNone) || ("0jgzv0q6u1gd58y9".equals(productId) && ("1".equals(equipment_state) || "2".equals(equipment_state) || "3".equals(equipment_state) || "4".equals(equipment_state) || "6".equals(equipment_state)));
        photo_view.setVisibility(isVisibPath ? View.INVISIBLE : View.VISIBLE);
        rl_mapptah_sign.setVisibility(isVisibPath ? View.GONE : View.VISIBLE);
        img_gif.setVisibility(isVisibGif ? View.VISIBLE : View.GONE);
        Logger.i("equipment_state:" + equipment_state + " | productId:" + productId + " | isVisibGif:" + isVisibGif + " | isVisibPath:" + isVisibPath);
        if (isVisibGif) {
            // isVisibGif is only true for states 1, 2, 3, 4 or 6, so one of the checks below
            // always replaces this 0.
            int res = 0;
            if ("1".equals(equipment_state)) {
                res = R.mipmap.ult_d5_autowork;
            }
            if ("2".equals(equipment_state)) {
                res = R.mipmap.ult_d5_mopwork;
            }
            if ("3".equals(equipment_state)) {
                res = R.mipmap.ult_d5_yanqiangwork;
            }
            if ("4".equals(equipment_state)) {
                res = R.mipmap.ult_d5_chargergif;
            }
            if ("6".equals(equipment_state)) {
                res = R.mipmap.ult_d5_aimwork;
            }
            // Disk caching is off, so Glide decodes the GIF resource each time the state changes.
            Glide.with(D5SMainActivity.this).asGif().load(res).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_gif);
        }
    }

    @AfterViews
    void inivView() {
        // psBean must be supplied as the "device_ps" extra, because its serial number is the
        // device id used by every request and the live subscription.
        devId = psBean.getSn();
        setMarginForRelativeLayout(ll_act_clear_title);
        setLightStatusBar(true);
        EventBusUtils.register(this);
        tuyamainbottombar.initBottomBar(false);
        // onCommand forwards bottom-bar commands as data points. manual opens the control-mode
        // screen with a snapshot of the current mode, fan, working flag, state and product.
        tuyamainbottombar.SendCommand(new D5SMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object dpValue) {
                Constant.tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", dp, dpValue);
                sendCommand(dp, dpValue);
            }

            @Override
            public void manual() {
                D5SControlModeActivity_.intent(D5SMainActivity.this)
                        .extra("nowmode", nowmode)
                        .extra("isWordStute", isWordStute)
                        .extra("fan_switch", fan_switch)
                        .extra("equipment_state",equipment_state)
                        .extra("productId",productId)
                        .start();
            }
        });
        presenter.getTuyaDevice(devId);

        // post runs after layout, so the view's real size is known. Example: a 1080 x 1500 view
        // gives width 1080 and zoomFactor 4, so map units reach at most 1020 pixels inside the
        // 1080 square.
        photo_view.post(() -> {
            width = photo_view.getWidth();
            height = photo_view.getHeight();
            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);
            width = width >= height ? height : width;
            zoomFactor = width / 255;
        });
        // productId is whatever reultRobotInfo has stored by this point, and it starts out empty.
        ll_clean_area.setVisibility("0jgzv0q6u1gd58y9".equals(productId) ? View.GONE : View.VISIBLE);
        rl_mapptah_sign.setVisibility("0jgzv0q6u1gd58y9".equals(productId) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The OpenCV library bundled in the app is used when present, with the success callback
        // invoked directly. Otherwise it is loaded asynchronously through the manager. Either path
        // sets isOpenCVInit on success.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        // The lists and cursor are cleared so history is rebuilt from the first page. onStop has
        // already closed the live stream, which keeps old live points from mixing in.
        pointsAll.clear();
        barrierPointsAll.clear();
        robotPointsAll.clear();

        startRow = "";
        getMediaDetail();
    }

    private void getMediaDetail() {
        // Each page asks for up to 500 records starting at startRow, which is empty for the first
        // page.
        Map<String, Object> param = new HashMap<>();
        param.put("devId", devId);
        param.put("start", startRow);
        param.put("size", 500);
        String apiName = LATEST;
        String version = VERSIONS;
        TuyaUtils.requestWithApiName(apiName, version, param, TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
            @Override
            public void onSuccess(TuyaLatest result) {
                if (!Utils.isListEmpty(result.getDataList())) {
                    for (String dataStr : result.getDataList()) {
                        // Each record is a hex string. Its bytes are made unsigned, joined with
                        // commas and split again. Example: bytes 0A 14 02 give "10,20,2", which is
                        // a path point x = 10, y = 255 - 20 = 235.
                        byte[] byteNum = Utils.HexString2Bytes(dataStr);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < byteNum.length; i++) {
                            int data = byteNum[i] & 0xFF;
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(data);
                        }
                        Constant.tuyaLogger.debug("get map history record ： data = {}", sb);
                        String[] datas = sb.toString().split(",");
                        // 每3个数据为一组，不足3个的剩余数据丢弃
                        for (int i = 0; i < datas.length;) {
                            // A trailing group of one or two values is dropped.
                            if (i + 3 > datas.length) {
                                break;
                            }
                            // The third value of a group chooses the list: 2 means path, 1 means
                            // no-go area and 0 means robot position. Groups with any other value
                            // are skipped.
                            if (Integer.parseInt(datas[i + 2]) == 2) {
                                //路径
                                int[] point = new int[2];
                                point[0] = Integer.valueOf(datas[i]);
                                point[1] = Integer.valueOf(datas[i + 1]);
                                point[1] = mapPixel - point[1];
                                pointsAll.add(point);
                            } else if (Integer.parseInt(datas[i + 2]) == 1) {
                                //禁区
                                int[] point1 = new int[2];
                                point1[0] = Integer.valueOf(datas[i]);
                                point1[1] = Integer.valueOf(datas[i + 1]);
                                point1[1] = mapPixel - point1[1];
                                barrierPointsAll.add(point1);
                            } else if (Integer.parseInt(datas[i + 2]) == 0) {
                                //机器人位置
                                int[] point1 = new int[2];
                                point1[0] = Integer.valueOf(datas[i]);
                                point1[1] = Integer.valueOf(datas[i + 1]);
                                point1[1] = mapPixel - point1[1];
                                robotPointsAll.add(point1);
                            }
                            i += 3;
                        }
                    }
                }
                // The cursor only advances when the page returns a non-empty startRow.
                if (!Utils.isStringEmpty(result.getStartRow())) {
                    startRow = result.getStartRow();
                }
                // Pages are requested one after another until hasNext is false. Only then, or when a
                // page request fails, does the live stream start and the map get drawn once. This
                // keeps live points from landing before history points still to load.
                if (result.isHasNext()) {
                    getMediaDetail();
                } else {
                    // 数据拿到了，动态的拿数据
                    tuyaTransfer();
                    drawMap(0);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", errorMessage);
                tuyaTransfer();
                drawMap(0);
            }
        });
    }

    private static final String SUCK_NORMAL = "normal";// 标准
    private static final String SUCK_STRONG = "strong";// 中强
    private static final String SUCK_ECO = "ECO";
    /**
     * The API name and version used by getMediaDetail for paged map history.
     */
    private static final String LATEST = "tuya.m.device.media.latest";
    private static final String VERSIONS = "2.0";

    private void tuyaTransfer() {
        Constant.tuyaLogger.debug("tuyaTransfer  ITuyaDataCallback  --iTuyaTransferCallback");
        // Any earlier connection and its listeners are released before new callbacks replace the
        // fields.
        stopTransfer();
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean result) {
                //解析返回的数据
                byte[] data = result.getData();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < data.length; i++) {
                    int dataTemp = data[i] & 0xFF;
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(dataTemp);
                }
                Constant.tuyaLogger.debug("get map parse data >>>> {}", sb);
                String[] datas1 = sb.toString().split(",");
                // Frames of two bytes or fewer carry no map id and are ignored.
                if (datas1.length > 2) {
                    int currentMapId = Integer.valueOf(datas1[0]) * 256 + Integer.valueOf(datas1[1]);
                    Constant.tuyaLogger.debug("map ID >>>>>>> resulct = {}", currentMapId);
                    // 第一次进入，赋值给已保存的地图ID
                    if (saveMapId == -1) {
                        saveMapId = currentMapId;
                    }
                    // A new map id discards all history and earlier live points, so the next
                    // drawing holds only the new map.
                    if (currentMapId != saveMapId) {// 只要出现不相等的情况，说明地图id改变了，才能清空地图
                        saveMapId = currentMapId;
                        // 换新地图，清空之前的
                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();
                        Constant.tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }
                    // 从第13个数据开始，每3个数据为一组
                    for (int i = 13; i < datas1.length;) {
                        if (i + 3 > datas1.length) {
                            break;
                        }
                        if (Integer.parseInt(datas1[i + 2]) == 2) {
                            //路径
                            int[] point = new int[2];
                            point[0] = Integer.valueOf(datas1[i]);
                            point[1] = Integer.valueOf(datas1[i + 1]);
                            point[1] = mapPixel - point[1];
                            pointsAll.add(point);
                        } else if (Integer.parseInt(datas1[i + 2]) == 1) {
                            //禁区
                            int[] point1 = new int[2];
                            point1[0] = Integer.valueOf(datas1[i]);
                            point1[1] = Integer.valueOf(datas1[i + 1]);
                            point1[1] = mapPixel - point1[1];
                            barrierPointsAll.add(point1);
                        } else if (Integer.parseInt(datas1[i + 2]) == 0) {
                            //机器人位置
                            int[] point1 = new int[2];
                            point1[0] = Integer.valueOf(datas1[i]);
                            point1[1] = Integer.valueOf(datas1[i + 1]);
                            point1[1] = mapPixel - point1[1];
                            robotPointsAll.add(point1);
                        }
                        i += 3;
                    }
                    // 画图
                    drawMap(0);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Constant.tuyaLogger.error("get map onError s = {}, s1 = {}", errorCode, errorMessage);
            }
        };
        // 建立连接
        singleTransfer = TuyaHomeSdk.getTransferInstance();
        singleTransfer.startConnect();

        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                Constant.tuyaLogger.debug("connect success >>>>>> devId = {} ", devId);
                singleTransfer.subscribeDevice(devId); //订阅设备数据
                singleTransfer.registerTransferDataListener(callback);
            }

            @Override
            public void onConnectError(String errorCode, String errorMsg) {
                Constant.tuyaLogger.error("connect error s = {}, s1 = {}", errorCode, errorMsg);
            }
        };
        singleTransfer.registerTransferCallback(iTuyaTransferCallback);
    }

    /**
     * SUCCESS marks OpenCV as ready. Any other status is left to BaseLoaderCallback's own
     * handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                    isOpenCVInit = true;
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    /**
     * A no-go point is drawn as a square that extends zoomFactor * times pixels from its centre in
     * each direction.
     */
    private double times = 1.0;//障碍物方块的放大倍数

    /**
     * 画图
     *
     * @param type 0：画线(路径)  1： 画点（机器人）
     */
    private void drawMap(int type) {
        try {
            //生成mat
            Mat drawMat = new Mat(width, width, CvType.CV_8UC3, mapbjColor);

            // Example with zoomFactor 4: the no-go point (10, 235) fills x from 36 to 44 and y
            // from 936 to 944. Rect takes the smaller and larger of the two corners on each axis,
            // so the swapped y values still give this square.
            for (int[] point : barrierPointsAll) {
                int x = point[0];
                int y = point[1];
                double x1, x2, y1, y2;
                //障碍物
                if (x < 0) {
                    x1 = 0;
                    x2 = zoomFactor * times;
                } else if (x > 0 || x > 1) {
                    x1 = (x * zoomFactor - zoomFactor * times);
                    x2 = (x * zoomFactor + zoomFactor * times);
                } else {
                    x1 = x;
                    x2 = zoomFactor * times;
                }
                if (y < 0) {
                    y1 = zoomFactor * times;
                    y2 = 0;
                } else if (y > 0 || y > 1) {
                    y1 = y * zoomFactor - zoomFactor * times;
                    y2 = y * zoomFactor + zoomFactor * times;
                } else {
                    y1 = zoomFactor * times;
                    y2 = y;
                }
                try {
                    Point tl = new Point(x1, y2);
                    Point br = new Point(x2, y1);
                    // A square reaching outside the Mat makes the sub-Mat throw. That point is
                    // then skipped, and the rest are still drawn.
                    Mat barrierRectScalarMat = new Mat(drawMat, new Rect(tl, br));
                    barrierRectScalarMat.setTo(barrierColor);
                } catch (Exception e) {
                }
            }
            // Path points become black squares that extend zoomFactor pixels from the centre. They
            // are painted after the no-go squares and so cover them where they overlap.
            for (int[] point : pointsAll) {
                int x = point[0];
                int y = point[1];
                double x1, x2, y1, y2;
                //路径
                if (x < 0) {
                    x1 = 0;
                    x2 = zoomFactor;
                } else if (x > 0 || x > 1) {
                    x1 = x * zoomFactor - zoomFactor;
                    x2 = x * zoomFactor + zoomFactor;
                } else {
                    x1 = x;
                    x2 = zoomFactor;
                }
                if (y < 0) {
                    y1 = zoomFactor;
                    y2 = 0;
                } else if (y > 0 || y > 1) {
                    y1 = y * zoomFactor - zoomFactor;
                    y2 = (y * zoomFactor + zoomFactor);
                } else {
                    y1 = zoomFactor;
                    y2 = y;
                }
                try {
                    Point tl = new Point(x1, y2);
                    Point br = new Point(x2, y1);
                    Mat lineMat = new Mat(drawMat, new Rect(tl, br));
                    lineMat.setTo(lineColor);
                } catch (Exception e1) {
                }
            }
            //画圈还是画线
            drawLineOrCircle(type, drawMat);
            int col = drawMat.width();
            int row = drawMat.height();
            Bitmap rgb565 = null;
            try {
                // matToBitmap runs only when the Bitmap and the Mat have the same size.
                rgb565 = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_8888);
                if (drawMat.dims() == 2 && drawMat.cols() > 0 && rgb565.getWidth() == drawMat.cols()
                        && drawMat.rows() > 0 && rgb565.getHeight() == drawMat.rows()) {
                    org.opencv.android.Utils.matToBitmap(drawMat, rgb565);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
            if (rgb565 != null) {
                final Bitmap finalRgb = rgb565;
                // The bitmap is handed to the view on the UI thread, whichever thread drawMap ran
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photo_view.setImageBitmap(finalRgb);
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    /**
     * 画圈还是画线
     *
     * @param type    0：画线(路径)  1： 画点（机器人）
     * @param drawMat
     */
    private void drawLineOrCircle(int type, Mat drawMat) {
        // Every call shown here passes 0, which draws the path line and a marker on its last
        // point.
        if (1 == type) {
            if (robotPointsAll.size() > 0) {
                int[] point = robotPointsAll.get(robotPointsAll.size() - 1);
                int x = point[0];
                int y = point[1];
                Imgproc.circle(drawMat, new Point(x * zoomFactor, y * zoomFactor), zoomFactor / 2, roborColor, zoomFactor / 2);
            }
        } else {
            // The path points are joined in order by an open white polyline one pixel wide, over
            // the black squares. The try keeps an empty list from stopping the drawing.
            List<MatOfPoint> pts = new ArrayList<>();
            MatOfPoint pt = new MatOfPoint();
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < pointsAll.size(); i++) {
                int[] point = pointsAll.get(i);
                int x_d = Math.abs(point[0]);
                int y_d = Math.abs(point[1]);
                pointList.add(new Point(x_d * zoomFactor, y_d * zoomFactor));
            }
            pt.fromList(pointList);
            pts.add(pt);
            try {
                Imgproc.polylines(drawMat, pts, false, linewhiteColor, 1);
            }catch (Exception e){}
            if (pointsAll.size() > 0) {
                int[] point_chose = pointsAll.get(pointsAll.size() - 1);
                int x_choose = Math.abs(point_chose[0]);
                int y_choose = Math.abs(point_chose[1]);
                try {
                    // The marker at the latest path point has radius zoomFactor / 2 and thickness
                    // zoomFactor. With zoomFactor 4, that is radius 2 and thickness 4.
                    Imgproc.circle(drawMat, new Point(x_choose * zoomFactor, y_choose * zoomFactor), zoomFactor / 2, roborColor, zoomFactor);
                }catch (Exception e){}

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the stream here, together with the reload in onResume, keeps live points from
        // arriving while the screen is hidden.
        stopTransfer();
    }

    private void stopTransfer() {
        if (null != singleTransfer) {
            // Teardown runs only when both callbacks exist, meaning tuyaTransfer has run since the
            // last teardown. onResume reconnects through getMediaDetail once the history request
            // ends (loaded or failed).
            if (iTuyaTransferCallback != null && callback != null) {
                singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
                singleTransfer.unRegisterTransferDataListener(callback);
                singleTransfer.unSubscribeDevice(devId);
                singleTransfer.stopConnect();
                // Only this callback is nulled, so a second call does nothing until tuyaTransfer
                // assigns a new one. The transfer instance itself is kept.
                iTuyaTransferCallback = null;
            }
        }
    }

    private void sendCommand(String dp, Object dpValue) {
        //命令转换
        String command = getCommandStr(dp, dpValue);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", command);
        presenter.sendCommand(command);
    }

    //命令转换
    private String getCommandStr(String dp, Object dpValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(dp, dpValue);
        return JSON.toJSONString(map);
    }

    /**
     * Returns the index of the first element equal to schemaCode, or -1 when there is none.
     */
    private int getSchema(String[] arrs, String schemaCode) {
        // Elements are compared with schemaCode.equals, so null entries in arrs never match.
        for (int i = 0; i < arrs.length; i++) {
            if (schemaCode.equals(arrs[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // The presenter's listener is removed before the activity is destroyed, and EventBus is
        // unregistered last.
        if(presenter != null){
            presenter.unRegisterTuyaListChangedListener();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage messages) {
        // Each tag is checked on its own, and tags not listed here are ignored.
        if (messages.getTag() == 1003) {
            sendCommand("26", messages.getModle());
        }
        if (messages.getTag() == 1031) {
            //工作模式
            sendCommand("25", messages.getModle());
        }
        if (messages.getTag() == 1028) {
            //设备名称变更
            tv_robotName.setText((String) messages.getModle());
        }
        if (messages.getTag() == 1071) {
            //手动模式吸力
            sendCommand("53", !fan_switch);
        }
        if (messages.getTag() == 1073) {
            //回充
            sendCommand("25", "chargego");
        }
        if (messages.getTag() == 1074) {
            //自转
            sendCommand("25", "sprial");
        }
        if (messages.getTag() == 1052 || messages.getTag() == 1053 || messages.getTag() == 1051) {
            String devId_project = (String) messages.getModle();
            // Removal or transfer messages close the screen only when their device id matches this
            // one, ignoring case.
            if (!StringUtils.equalsIgnoreCase(devId_project, devId))
                return;

            finish();
        }
    }

    @Override
    public void onDevStatusChanged(boolean online) {
        // Coming online hides the banner and restores the text for the last known state. Going
        // offline shows the banner and the offline text.
        ll_onLine.setVisibility(online ? View.GONE : View.VISIBLE);
        if (online) {
            setEquipment_state(equipment_state);
        } else {
            tv_act_clear_state.setText(R.string.pc_device_offline);
        }
    }
}
