/*
 * Shows a cleaning robot's live status and a drawn map of its path, and turns button presses and
 * bus messages into device commands. On each resume the activity loads OpenCV, then pages through
 * stored map history with getMediaDetail into three shared point lists (track, barrier, robot).
 * Once the last page arrives, or a page request fails, tuyaTransfer opens the live transfer
 * connection, whose data listener adds more points and redraws. drawMap paints the lists into a
 * square OpenCV Mat and shows it as a Bitmap in photo_view, using the size and zoomFactor measured
 * after layout in inivView. Device data-point updates reach reultSchema and reultRobotInfo through
 * the presenter and refresh text views, both bottom bars and the state flags; onStop closes the
 * live connection and onDestroy drops the listeners.
 */
package com.caldator.robot.activity.tuyarobot;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.MessageDialog;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.TuyaLatest;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.TuyaWTMainBottomBar;
import com.caldator.robot.view.TuyaWTMainBottomBar2;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * AndroidAnnotations inflates this layout and injects the ViewById fields and the Extra before the
 * AfterViews method runs, so no view field may be used in a field initialiser.
 */
@EActivity(R.layout.act_time_clear)
public class TuyaWTMainActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView{

    /**
     * Used only by getMediaDetail, together with VERSIONS, as the API name for the paged history
     * request.
     */
    private static final String LATEST = "tuya.m.device.media.latest";//拉取地图轨迹接口
    private static final String VERSIONS = "2.0";//拉取地图轨迹接口版本
    @ViewById(R.id.photo_view)
    PinchImageView photo_view;
    @ViewById(R.id.tv_act_clear_cleanTime)
    TextView tv_act_clear_cleanTime;
    @ViewById(R.id.ll_act_clear_title)
    RelativeLayout ll_act_clear_title;
    @ViewById(R.id.tv_act_clear_clean_area)
    TextView tv_act_clear_clean_area;
    @ViewById(R.id.tv_act_clear_state)
    TextView tv_act_clear_state;
    @ViewById(R.id.tv_errorHint)
    TextView tv_errorHint;
    @ViewById(R.id.tv_act_clear_elec)
    TextView tv_act_clear_elec;
    @ViewById(R.id.tv_robotName)
    TextView tv_robotName;
    /**
     * The device entry given by the caller; inivView takes devId from its sn, and the settings
     * screen and the error handler read its shared flag, FAQ link and jump type, so it must not be
     * null.
     */
    @Extra("device_ps")
    DeviceListInfo.ContentBean psBean;
    @ViewById(R.id.tuyamainbottombar)
    TuyaWTMainBottomBar tuyamainbottombar;
    @ViewById(R.id.tuyamainbottombar2)
    TuyaWTMainBottomBar2 tuyamainbottombar2;
    @ViewById(R.id.btn_act_clear_back_clear)
    Button btn_act_clear_back_clear;
    /**
     * Set once in inivView from psBean; used as the device id for the history request, the
     * transfer subscription and command routing, and compared against the payload of the finishing
     * events.
     */
    private String devId;
    private static final String SUCK_NORMAL = "normal";
    private static final String SUCK_ECO= "ECO";
    private static final String SUCK_STRONG = "strong";
    /**
     * Created in tuyaTransfer, so it stays null until the history request has ended; tuyaTransfer
     * and onStop check it before detaching listeners.
     */
    private ITuyaSingleTransfer singleTransfer;
    private List<SchemaBean> schemaBeanList;
    /**
     * Loaded from R.array.schema in inivView; reultSchema compares keys with entries 0 to 17 by
     * position, so the array needs at least 18 entries in the order those branches expect.
     */
    private String[] stringArray ;
    /**
     * The live data listener; tuyaTransfer builds a new one on each call after detaching the old
     * one.
     */
    private ITuyaDataCallback<TransferDataBean> callback;
    /**
     * Pixels per map cell, computed with integer division as width / pxWidth: a 1080 pixel side
     * gives 1080 / 110 = 9. It stays 0 until the layout runnable in inivView runs, and is also 0
     * when the side is under 110 pixels.
     */
    private int zoomFactor;//比例因数
    /**
     * After the layout runnable runs, width holds the smaller of the two view sides, and drawMap
     * uses it for both dimensions of the square Mat.
     */
    private int width, height;//PinchImageView 的宽高
    /**
     * Set to true by mLoaderCallback when OpenCV reports SUCCESS.
     */
    private boolean isOpenCVInit;
    private ITuyaTransferCallback iTuyaTransferCallback;
    /**
     * Value of data point "102"; kept across reultSchema calls and handed to the second bottom bar
     * only for the LS_PID product.
     */
    private String water_switch;
    /**
     * Compared case-insensitively with pid in reultRobotInfo to pick the visible bar and in
     * reultSchema to decide whether to forward water_switch.
     */
    private String LS_PID = "opld3abu9lrbtu9c";//此 pid 的设备使用 tuyamainbottombar2
    /**
     * Same value as mapbjColor, so the cell squares filled with it blend into the background; the
     * track stays visible through the white polyline drawn over it in drawLineOrCircle.
     */
    private final Scalar lineColor = new Scalar(0,127, 197);//地图轨迹
    private final Scalar mapbjColor = new Scalar(0,127, 197);//地图大背景
    private final Scalar barrierColor = new Scalar(245, 144, 30);//地图障碍线
    private final Scalar roborColor = new Scalar(231, 28, 31);//机器人小球的颜色
    private final Scalar linewhiteColor = new Scalar(255, 255, 255);
    /**
     * Each entry is {x, pxWidth - y} in map cells, with y flipped at parse time. The history pages
     * and the live listener both append to these lists, and they are cleared only when the live
     * map id changes.
     */
    private List<int[]> pointsAll = new ArrayList<>(); //机身轨迹
    private List<int[]> barrierPointsAll = new ArrayList<>();//机身碰撞轨迹
    private List<int[]> robotPointsAll = new ArrayList<>();//机身静止轨迹
    /**
     * Holds the raw state code from reultSchema; the first bar's handler compares it with "5", and
     * setEquipment_state shows that code as charging.
     */
    private String equipment_state = "";//机器人当前状态
    private String nowmode= "";//当前清扫模式
    /**
     * Not reset between resumes, so a later onResume asks for rows after the last offset seen,
     * while the point lists keep what was loaded before.
     */
    private String startRow= "";//地图轨迹接口的数据偏移量
    /**
     * The first live packet adopts its id here; any later packet with a different id clears all
     * three point lists.
     */
    private int saveMapId = -1;//地图编号  -1 代表地图ID无效
    private String pid = "";
    private String sn = "";
    /**
     * The map side in cells; it is used to flip y and to derive zoomFactor.
     */
    private int pxWidth = 110;//地图的格数
    /**
     * Half-size of a barrier square, in cells: with zoomFactor 9 and a fold of 1.0, a barrier at x
     * = 10 spans pixels 81 to 99.
     */
    private double barrierFold = 1.0;//障碍点的放大倍数
    private boolean openOrOff;
    /**
     * Written by setEquipment_state and passed to the manual control screen by both bars' manual
     * handlers.
     */
    private boolean  isWordStute; //机器是否处于工作状态

    /**
     * With no id given, AndroidAnnotations binds this handler to the view whose id matches the
     * method name.
     */
    @Click
    void btn_act_clear_back_clear(){
        finish();
    }

    /**
     * 设置跳转
     */
    @Click(R.id.img_setting)
    void img_setting() {
        // Passes devId under "sn" and the data-point serial (sn) under "dev_sn"; sn is still empty
        // if data point "101" has not arrived yet.
        TuyaSettingActivity_.intent(this).extra("sn",devId).extra("vol",-1).extra("commonType", "800_Common")
                .extra("is_shared",psBean.isShared())
                .extra("dev_sn",sn).extra("faqUrl",psBean.getFaqUrl()).start();
    }

    /**
     * Requests up to 500 history rows starting at startRow and parses them into the shared point
     * lists. Each row is a hex string; its bytes are turned into unsigned values, joined with
     * commas and split again, so values holds one number from 0 to 255 per byte. The method calls
     * itself for each further page, so the rows are loaded strictly in sequence.
     */
    private void getMediaDetail(){
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("devId",devId);//设备ID
        dataMap.put("start",startRow);//数据偏移量
        dataMap.put("size",500);
        TuyaUtils.requestWithApiName(LATEST, VERSIONS, dataMap, TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
            @Override
            public void onSuccess(TuyaLatest result) {
                if(!Utils.isListEmpty(result.getDataList())){
                    List<String> stringList = result.getDataList();
                    for (String dataStr : stringList) {
                        byte[] data = Utils.HexString2Bytes(dataStr);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int dataByte : data) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            // Java bytes are signed, so masking with 0xff gives the unsigned
                            // value: byte 0xC8 reads as -56 and becomes 200.
                            int point = dataByte & 0xff;
                            stringBuilder.append(point);
                        }
                        Constant.tuyaLogger.debug("get map history record ： data = {}", stringBuilder);
                        String[] values = stringBuilder.toString().split(",");
                        //每三个值为一组：x, y, 类型（2 轨迹，1 障碍，0 机器人）
                        for (int i = 0; i < values.length; i+=3) {
                            // Drops a trailing partial group so that values[i + 2] stays in range:
                            // with 7 values, the loop reads the triples at 0 and 3 and stops at 6.
                            if (i+3 > values.length){
                                break;
                            }
                            // Example: the values 10, 20, 2 add the track point {10, 90} when
                            // pxWidth is 110; type values other than 0, 1 and 2 are skipped.
                            if (Integer.parseInt(values[i + 2]) == 2) {
                                int[] trackPoint = new int[2];
                                trackPoint[0] = Integer.valueOf(values[i]);
                                trackPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                                pointsAll.add(trackPoint);
                            } else if (Integer.parseInt(values[i + 2]) == 1) {
                                int[] barrierPoint = new int[2];
                                barrierPoint[0] = Integer.valueOf(values[i]);
                                barrierPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                                barrierPointsAll.add(barrierPoint);
                            } else if (Integer.parseInt(values[i + 2]) == 0) {
                                int[] robotPoint = new int[2];
                                robotPoint[0] = Integer.valueOf(values[i]);
                                robotPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                                robotPointsAll.add(robotPoint);
                            }
                        }
                    }
                }
                //根据hasNext标志位判断数据是否拉取完成
                if (!Utils.isStringEmpty(result.getStartRow())){
                    // An empty offset in the reply keeps the previous one, so a blank field never
                    // resets paging to the start.
                    startRow = result.getStartRow();
                }
                // Recurses once per page; the live connection and the first draw start after the
                // last page, or once a page request fails, so loaded history points are in the
                // lists before live points are added.
                if (result.isHasNext()){
                    getMediaDetail();
                }else {
                    tuyaTransfer();
                    drawMap(0);
                }
            }
            // A failed page ends paging at once: the live connection still opens and the points
            // loaded so far are drawn, with no retry.
            @Override
            public void onError(String errorCode, String errorMessage) {
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", errorMessage);
                tuyaTransfer();
                drawMap(0);
            }
        });
    }

    /**
     * Opens the live transfer connection and registers the handler that turns each incoming packet
     * into points and a redraw. Any listeners from the previous call are detached first, so
     * repeated calls, one at the end of each history load, do not leave older callbacks attached
     * to the previous instance.
     */
    private void tuyaTransfer() {
        if (singleTransfer != null) {
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
        }
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean result) {
                // The packet bytes are turned into unsigned values the same way as the history
                // rows.
                byte[] data = result.getData();
                StringBuilder stringBuilder = new StringBuilder();
                for (int dataByte : data) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    int point = dataByte & 0xff;
                    stringBuilder.append(point);
                }
                Constant.tuyaLogger.debug("get map parse data >>>> {}", stringBuilder);
                String[] values = stringBuilder.toString().split(",");
                // At least three values are needed before the two id bytes are read; shorter
                // packets are ignored with no redraw.
                if (values.length > 2) {
                    int idHigh = Integer.valueOf(values[0]);
                    int idLow = Integer.valueOf(values[1]);
                    // The map id is read high byte first: the values 1 and 2 give 1 * 256 + 2 =
                    // 258.
                    int resulct = (idHigh * 256) + (idLow);
                    Constant.tuyaLogger.debug("map ID >>>>>>> resulct = {}", resulct);
                    if (saveMapId == -1){
                        saveMapId = resulct;
                    }
                    // A new id clears the history points as well, because they carry no id and
                    // belong to the map shown before.
                    if (resulct != saveMapId){
                        saveMapId =resulct;
                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();
                        Constant.tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }
                    //从第13个值开始，每三个值为一组：x, y, 类型
                    for (int i = 13; i < values.length; i+=3) {
                        if (i+3 > values.length){
                            break;
                        }
                        if (Integer.parseInt(values[i + 2]) == 2) {
                            int[] trackPoint = new int[2];
                            trackPoint[0] = Integer.valueOf(values[i]);
                            trackPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                            pointsAll.add(trackPoint);
                        } else if (Integer.parseInt(values[i + 2]) == 1) {
                            int[] barrierPoint = new int[2];
                            barrierPoint[0] = Integer.valueOf(values[i]);
                            barrierPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                            barrierPointsAll.add(barrierPoint);
                        } else if (Integer.parseInt(values[i + 2]) == 0) {
                            int[] robotPoint = new int[2];
                            robotPoint[0] = Integer.valueOf(values[i]);
                            robotPoint[1] = pxWidth - Integer.valueOf(values[i+1]);
                            robotPointsAll.add(robotPoint);
                        }
                    }
                    // Redraws after every packet, also when it held no points; every drawMap call
                    // here passes 0, so the map always shows the polyline and the last track
                    // point.
                    drawMap(0);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                Constant.tuyaLogger.error("get map onError s = {}, s1 = {}", errorCode, errorMessage);
            }
        };
        // The connection is started before the connect callback is registered; subscribing and
        // attaching the data listener wait for onConnectSuccess.
        singleTransfer = TuyaHomeSdk.getTransferInstance();
        singleTransfer.startConnect();
        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                Constant.tuyaLogger.debug("connect success >>>>>> devId = {} ", devId);
                // Packets are only delivered after the device is subscribed, so the data listener
                // is registered right after subscribing.
                singleTransfer.subscribeDevice(devId);
                singleTransfer.registerTransferDataListener(callback);
            }
            @Override
            public void onConnectError(String errorCode, String errorMsg) {
                Constant.tuyaLogger.error("connect error s = {}, s1 = {}",errorCode, errorMsg);
            }
        };
        singleTransfer.registerTransferCallback(iTuyaTransferCallback);
    }

    /**
     * Runs after view injection. stringArray must be loaded before any reultSchema call indexes
     * it, and devId must be set before presenter.getTuyaDevice uses it. Both bars are wired here;
     * reultRobotInfo later decides which one is visible.
     */
    @AfterViews
    void inivView() {
        stringArray = getResources().getStringArray(R.array.schema);
        setMarginForRelativeLayout(ll_act_clear_title);
        EventBusUtils.register(this);
        devId = psBean.getSn();
        tuyamainbottombar2.initBottomBar(false);
        // Sends the command, then marks a String value as selected on the bar at once with true,
        // without waiting for the device to confirm it.
        tuyamainbottombar2.SendCommand(new TuyaWTMainBottomBar2.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object object) {
                sendCommand(dp,object);
                if (object instanceof String) {
                    String s = (String) object;
                    tuyamainbottombar2.notifyDataSetChangedImager(s, true);
                }
            }
            @Override
            public void manual() {
                TuyaControlModeActivity_.intent(TuyaWTMainActivity.this)
                        .extra("nowmode",nowmode)
                        .extra("isWordStute",isWordStute).start();
            }
        });
        tuyamainbottombar.initBottomBar(false);
        tuyamainbottombar.SendCommand(new TuyaWTMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object object) {
                // Besides sending the command, this bar sets the status text in advance when the
                // robot is not charging and the bar is in idle mode; the next state update from
                // setEquipment_state replaces it.
                Constant.tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", dp, object);
                sendCommand(dp, object);
                if (!"5".equals(equipment_state)) {//如果机器不在充电
                    if (tuyamainbottombar.isIdleMode()) {//判断是否是空闲模式 如果是空闲模式才能启动
                        sendCommandTextStatr(object);//点击启动后 先手动更新状态值，等设备返回再替换
                    }
                }
                if (object instanceof String) {
                    String s = (String) object;
                    tuyamainbottombar.notifyDataSetChangedImager(s, true);
                }
            }
            @Override
            public void manual() {
                TuyaControlModeActivity_.intent(TuyaWTMainActivity.this)
                        .extra("nowmode",nowmode)
                        .extra("isWordStute",isWordStute).start();
            }
        });
        // The device info, schema and data-point values come back through reultRobotInfo,
        // reultSchemaList and reultSchema.
        presenter.getTuyaDevice(devId);

        // Runs after layout so the view has its real size. Example: a 1080 by 1500 view gives
        // width 1080 and zoomFactor 9. drawMap reads width and zoomFactor, which are 0 until this
        // runnable has run.
        photo_view.post(() -> {
            width = photo_view.getWidth();
            height = photo_view.getHeight();
            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);
            if (width >= height) {
                width = height;
            }
            zoomFactor = width / pxWidth;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDebug loads the OpenCV library bundled with the app; only if that fails does
        // initAsync fall back to the OpenCV Manager, reporting through mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        // Each resume starts another history load, which ends by reopening the live connection
        // that onStop closed.
        getMediaDetail();
    }

    //init OpenCV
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
     * Builds a new square Mat of width by width pixels filled with the background colour, paints
     * barrier squares, then track squares over them, then the line or circle, and shows the
     * result. Each cell (x, y) becomes a square centred on pixel (x * zoomFactor, y * zoomFactor).
     * The outer catch swallows every failure, so a failed draw leaves the previous image on
     * screen.
     */
    private void drawMap(int type) {
        try {
        Mat mat = new Mat(width, width, CvType.CV_8UC3, mapbjColor);
        for (int[] iArr : barrierPointsAll) {//绘制障碍
            int x = iArr[0];
            int y = iArr[1];
            double x1, x2, y1, y2;
            // A negative x clamps the square to start at pixel 0 and end at zoomFactor *
            // barrierFold.
            if (x < 0) {
                x1 = 0;
                x2 = 0 * zoomFactor + zoomFactor *barrierFold;
            } else if (x > 0 || x > 1) {
                // Example: x = 10 with zoomFactor 9 and fold 1.0 gives a square from pixel 81 to
                // 99; x = 0 falls to the branch below and spans 0 to 9.
                x1 = x * zoomFactor - zoomFactor * barrierFold;
                x2 =x * zoomFactor + zoomFactor *barrierFold;
            } else {
                x1 = x;
                x2 = zoomFactor * barrierFold;
            }
            if (y < 0) {
                y1 = 0;
                y2 = 0 * zoomFactor + zoomFactor *barrierFold;
            } else if (y > 0 || y > 1) {
                y1 = y * zoomFactor - zoomFactor * barrierFold;
                y2 = y * zoomFactor + zoomFactor *barrierFold;
            } else {
                y1 = y;
                y2 = zoomFactor * barrierFold;
            }
            try {
                Point p1 = new Point(x1, y1);
                Point p2 = new Point(x2, y2);
                // Builds a view into the same Mat; a rectangle that reaches past its edges throws,
                // and the empty catch just skips that point.
                Mat m1 = new Mat(mat, new Rect(p1, p2));
                m1.setTo(barrierColor);
            } catch (Exception exception) {
            }
        }
        // Uses the same geometry as the barriers with a half-size of exactly one cell, so x = 10
        // with zoomFactor 9 again spans pixels 81 to 99.
        for (int[] iArr : pointsAll) {//绘制底层
            double x1, x2, y1, y2;
            int x = iArr[0];
            int y = iArr[1];
            if (x < 0) {
                x1 = 0;
                x2 = 0 * zoomFactor + zoomFactor ;
            } else if (x > 0 || x > 1) {
                x1 = x * zoomFactor - zoomFactor ;
                x2 =x * zoomFactor + zoomFactor;
            } else {
                x1 = x;
                x2 = zoomFactor;
            }
            if (y < 0) {
                y1 = 0;
                y2 = 0 * zoomFactor + zoomFactor ;
            } else if (y > 0 || y > 1) {
                y1 = y * zoomFactor - zoomFactor ;
                y2 = y * zoomFactor + zoomFactor ;
            } else {
                y1 = y;
                y2 = zoomFactor;
            }
            try {
                Point p1 = new Point(x1, y1);
                Point p2 = new Point(x2, y2);
                Mat m1 = new Mat(mat, new Rect(p1, p2));
                m1.setTo(lineColor);
            } catch (Exception exception) {
            }
        }
        drawLineOrCircle(type, mat);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
            // Copies pixels only when the Bitmap matches the Mat exactly; otherwise the Bitmap is
            // still shown, but blank.
            if (mat.dims() == 2 && mat.cols() > 0 && bitmap.getWidth() == mat.cols() && mat.rows() > 0 && bitmap.getHeight() == mat.rows()) {
                org.opencv.android.Utils.matToBitmap(mat, bitmap);
            }
        } catch (Exception exception) {
            Log.d(TAG, exception.getMessage(), exception);
        }
        if (bitmap != null) {
            Bitmap finalBitmap = bitmap;
            // runOnUiThread runs the update at once when already on the UI thread and posts it
            // otherwise, so drawMap can be called from a network callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_view.setImageBitmap(finalBitmap);
                }
            });
        }
        } catch (Exception e) {
        }
    }

    /**
     * With type 1, draws a circle at the last robot point. Otherwise it draws an open one-pixel
     * white polyline through every track point in list order, then a circle at the last track
     * point. Coordinates are multiplied by zoomFactor with no offset, so they land on the centres
     * of the squares drawn in drawMap.
     */
    private void drawLineOrCircle(int type, Mat mat) {
        if (1 == type) {//实时画圆圈
            if (robotPointsAll.size() > 0) {
                int[] ints = robotPointsAll.get(robotPointsAll.size() - 1);
                int x = ints[0];
                int y = ints[1];
                Point point = new Point(x * zoomFactor, y * zoomFactor);
                Imgproc.circle(mat, point, zoomFactor / 2, roborColor, zoomFactor / 2);
            }
        } else {//可以画点
            List<MatOfPoint> contours = new ArrayList<>();
            MatOfPoint matOfPoint = new MatOfPoint();
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < pointsAll.size(); i++) {
                int[] ints = pointsAll.get(i);
                // Negative coordinates are mirrored to positive here, while drawMap clamps them to
                // 0, so the line and the squares can differ for such points.
                int x = Math.abs(ints[0]);
                int y = Math.abs(ints[1]);
                Point point = new Point(x * zoomFactor, y * zoomFactor);
                pointList.add(point);
            }
            // With an empty track list the contour has no points; any exception from polylines is
            // swallowed and the circle below is skipped as well.
            matOfPoint.fromList(pointList);
            contours.add(matOfPoint);
            try {
                Imgproc.polylines(mat, contours, false, linewhiteColor, 1);
            } catch (Exception e) {
            }
            //画圆
            if (pointsAll.size() > 0) {
                int[] ints = pointsAll.get(pointsAll.size() - 1);
                int x = Math.abs(ints[0]);
                int y = Math.abs(ints[1]);
                Point center = new Point(x * zoomFactor, y * zoomFactor);
                try {
                    // The thickness of zoomFactor, against a radius of zoomFactor / 2, makes the
                    // circle look like a filled dot about as large as two cells.
                    Imgproc.circle(mat, center, zoomFactor / 2, roborColor, zoomFactor);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three are only set once tuyaTransfer has run, so nothing is torn down if the history
        // request has not ended (loaded or failed).
        if (singleTransfer != null && iTuyaTransferCallback != null && callback != null) {
            // Only closes the live connection; the point lists and saveMapId stay as they are, and
            // the next onResume reconnects through getMediaDetail.
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
            singleTransfer.unSubscribeDevice(devId);
            singleTransfer.stopConnect();
        }
        Log.d(TAG, "ll_manual3: 停止成功；");
    }

    /**
     * Wraps the single data point into a JSON object and hands it to the presenter: ("43", 50) is
     * sent as {"43":50}.
     */
    private void sendCommand(String dp, Object object) {
        String commandParam = getCommandStr(dp, object);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }


    private String getCommandStr(String dp, Object object) {
        Map<String,Object> map = new HashMap<>();
        map.put(dp,object);
       return JSON.toJSONString(map);
    }

    @Override
    protected TuyaMainPresenter createPresenter() {
        // The presenter is built with the saved token and with the saved username as its country
        // code argument.
        String token = sharedPreferences.token().get();
        String countryCode = sharedPreferences.username().get();
        return new TuyaMainPresenter(token,countryCode,this,this);
    }
    @Override
    public void reultSchemaList(List<SchemaBean> result) {
        schemaBeanList = result;
    }

    /**
     * Sets the name and pid and shows exactly one of the two bottom bars: the second bar for the
     * LS_PID product, the first bar for every other product.
     */
    @Override
    public void reultRobotInfo(DeviceBean bean) {
        if (null != bean){
            tv_robotName.setText(bean.getName());
            pid = bean.getProductId();
            Logger.i("pid ================================ "+pid);
            tuyamainbottombar.setVisibility(LS_PID.equalsIgnoreCase(pid) ? View.GONE : View.VISIBLE);
            tuyamainbottombar2.setVisibility(LS_PID.equalsIgnoreCase(pid) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Goes through every key and acts on it according to its position in stringArray; a key that
     * matches no branch is ignored. The casts require each value to have the type its branch
     * expects (Boolean, Integer or String).
     */
    @Override
    public void reultSchema(Map<String, Object> map) {
        if (null == map){
            return;
        }
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(map));
        Set<String> strings = map.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if (stringArray[0].equals(key)) {
                boolean object0 = (Boolean) map.get(key);
            } else if (stringArray[1].equals(key)) {
                Object o = map.get(key);
                if (o != null){
                    // The value is an error bit mask that showErrorHint splits into single errors.
                    showErrorHint((Integer) o);
                }
            } else if (stringArray[2].equals(key)) {
                // Stored for the manual control screen and shown on both bars with false, meaning
                // the change comes from the device rather than a tap.
                nowmode = (String) map.get(key);
                tuyamainbottombar.notifyDataSetChangedImager(nowmode, false);
                tuyamainbottombar2.notifyDataSetChangedImager(nowmode, false);
            } else if (stringArray[3].equals(key)) {
                String object3 = (String) map.get(key);
            } else if (stringArray[4].equals(key)) {
                String suckMode = (String) map.get(key);
                tuyamainbottombar.notifyDataSetChangedSuck(suckMode);
                tuyamainbottombar2.notifyDataSetChangedSuck(suckMode);
            } else if (stringArray[5].equals(key)) {
                boolean object5 = (Boolean) map.get(key);
            } else if (stringArray[6].equals(key)) {
                equipment_state = (String) map.get(key);
                // Updates the label, isWordStute and the bus message for the new state code.
                setEquipment_state(equipment_state);
            } else if (stringArray[7].equals(key)) {
                Integer object7 = (Integer) map.get(key);
                if (object7 != null){
                    tv_act_clear_elec.setText(object7.toString());
                }
            } else if (stringArray[8].equals(key)) {
                String object6 = (String) map.get(key);
            } else if (stringArray[9].equals(key)) {
                Integer object8 = (Integer) map.get(key);
                if (object8 != null){
                    tv_act_clear_clean_area.setText(object8.toString());
                }
            } else if (stringArray[10].equals(key)) {
                Integer object9 = (Integer) map.get(key);
                if (object9 != null){
                    tv_act_clear_cleanTime.setText(object9.toString());
                }
            } else if (stringArray[11].equals(key) || stringArray[12].equals(key) || stringArray[13].equals(key)
                    || stringArray[14].equals(key) || stringArray[15].equals(key) || stringArray[16].equals(key)) {
                // These six keys are skipped on purpose and read no value.
                continue;
            } else if (stringArray[17].equals(key)) {
                String extraFunction = (String) map.get(key);
                tuyamainbottombar.suckModeTitle(extraFunction);
                tuyamainbottombar2.suckModeTitle(extraFunction);
            } else if ("102".equals(key)) {
                water_switch = (String) map.get(key);
            } else if ("101".equals(key)) {
                sn = (String) map.get(key);
            }
        }
        // Runs after the loop, so the last stored water_switch is sent again on every schema
        // update for the LS_PID product, even when "102" was not among the keys.
        if (!TextUtils.isEmpty(water_switch) && LS_PID.equalsIgnoreCase(pid)){
            tuyamainbottombar2.setWater_switch(water_switch);
        }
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
    public void getDataFail(String data) {}

    /**
     * Rebuilt on each showErrorHint call; it holds the positions of the set bits, highest first.
     */
    private List<Integer> errorCOde = new ArrayList<>();
    /**
     * Splits the mask into set-bit positions numbered from 1 at the least significant bit and
     * shows one message per position. Example: 5 gives "101", so a = 3 and then a = 1, showing the
     * left wheel error followed by the side brush error. A value of 0 gives the single entry 0 and
     * hides the hint. Each case calls showError with the full text built so far, so the last call
     * shows all messages.
     */
    private void showErrorHint(int errorValue) {
        errorCOde.clear();
        String binaryString = Integer.toBinaryString(errorValue);
        char[] chars = binaryString.toCharArray();
        Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，chars = {} ", chars);
        int length = chars.length;
        boolean isMath = false;
        for (int i = 0; i < length; i++) {
            if ("1".toCharArray()[0] ==chars[i]){
                int a = length - i;
                errorCOde.add(a);
                Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，a = {} ", a);
                isMath = true;
            }
        }
        if (!isMath){
            errorCOde.add(0);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Integer integer : errorCOde){
            Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，integer = {} ", integer);
            switch (integer){
                case 1 :
                    stringBuffer.append(getString(R.string.pc_side_brush_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 2:
                    stringBuffer.append(getString(R.string.pc_roller_brush_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 3:
                    stringBuffer.append(getString(R.string.pc_left_wheel_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 4:
                    stringBuffer.append(getString(R.string.pc_right_wheel_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 5:
                    stringBuffer.append(getString(R.string.pc_dust_bin_not_install) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 6:
                    stringBuffer.append(getString(R.string.pc_device_off_the_ground) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 7:
                    stringBuffer.append(getString(R.string.pc_sensor_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 8:
                    stringBuffer.append(getString(R.string.pc_water_tank_not_install) + "\n");
                    // For this jump type a dialog is shown instead; the water tank text still
                    // stays in the buffer and appears if a lower bit is set after it.
                    if ("Common_NEO".equals(psBean.getJump())) {
                        MessageDialog.show(this, getString(R.string.tip), getString(R.string.pc_mop_not_cistern),
                                getString(R.string.pc_i_get_it),null);
                    } else {
                        showError(true, stringBuffer.toString());
                    }
                    break;
                case 9:
                    stringBuffer.append(getString(R.string.pc_800t_error_geomagnetism) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 10:
                    stringBuffer.append(getString(R.string.pc_800t_trap) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 0:
                    showError(false, "");
                    break;
                // A position with no case, such as 11, adds the generic undefined-error text.
                default:
                    stringBuffer.append(getString(R.string.pc_undefine_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
            }
        }
    }

    /**
     * Hiding keeps the old text in the view; the next visible call replaces it.
     */
    private void showError(boolean isVisibility, String stringBuffer) {
        if (isVisibility){
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(stringBuffer);
        }else {
            tv_errorHint.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the status text in advance from the command value; strings not listed leave the text as
     * it was, and any Boolean value shows the waiting label.
     */
    private void sendCommandTextStatr(Object object) {
        if (object instanceof String) {
            String s = (String) object;
            switch (s) {
                case "smart":
                    tv_act_clear_state.setText(R.string.pc_auto_clean);
                    break;
                case "wallfollow":
                    tv_act_clear_state.setText(R.string.pc_wall_clean);
                    break;
                case "sprial":
                    tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                    break;
                case "mop":
                    tv_act_clear_state.setText(R.string.pc_auto_mop);
                    break;
                case "chargego":
                    tv_act_clear_state.setText(R.string.pc_recharging);
                    break;
                case "single":
                    tv_act_clear_state.setText(R.string.pc_single_room_clean);
                    break;
            }
        }
        if (object instanceof Boolean) {
            tv_act_clear_state.setText(R.string.pc_waiting);
        }
    }

    /**
     * Maps the device state code to a label and to isWordStute, and sends bus message 1034
     * carrying that working flag. A code outside "0" to "8" changes nothing.
     */
    private void setEquipment_state(String equipment_state) {
        switch (equipment_state) {
            case "0":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_waiting);
                break;
            case "1":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_auto_clean);
                break;
            case "2":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_mopping);
                break;
            case "3":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_wall_clean);
                break;
            case "4":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_recharging);
                break;
            case "5":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_charge);
                break;
            case "6":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                break;
            case "7":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_pause);
                break;
            case "8":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_single_room_clean);
                break;
        }
    }

    //查找dp在schema数组中的角标
    private int getSchema(String [] strings,String schemaCode) {
        for (int i = 0; i < strings.length; i++) {
            if (schemaCode.equals(strings[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration made in inivView and detaches the presenter's device
        // listener.
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread, so it can change views directly and send commands to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        if (event.getTag() == 1003) {
            Object event_Order = event.getModle();
            sendCommand("26",event_Order);
        }
        if (event.getTag() == 1031) {
            Object event_Order = event.getModle();
            sendCommand("25",event_Order);
        }
        if (event.getTag() == 1038) {
            // the volume screen's step (0..10), as a volume of 0..99
            sendCommand("43", Math.min((int) event.getModle() * 10, 99));
        }
        if (event.getTag() == 1028) {
            tv_robotName.setText((String) event.getModle());
        }
        // These events carry a device id and close the screen only when it equals devId, ignoring
        // case; for other devices nothing happens.
        if (event.getTag() == 1052 || event.getTag() == 1053 || event.getTag() == 1051) {
            String modle = (String) event.getModle();
            if (!StringUtils.equalsIgnoreCase(modle,devId)){
                return;
            }
            finish();
        }
    }
}
