/*
 * Shows one cleaning robot's live status and draws its cleaning map, and sends commands to it.
 * After view injection, inivView reads the device serial into devId, loads the DP code table and
 * wires the bottom bar so that each command becomes a one-entry JSON object passed to the
 * presenter. Each onResume starts OpenCV and pages through the stored map records with
 * getMediaDetail, which fills three shared point lists. After the last page, tuyaTransfer opens a
 * live stream that keeps appending to those same lists, and every batch ends in drawMap, which
 * renders onto an OpenCV Mat and pushes the bitmap to the zoomable view. Presenter callbacks and
 * EventBus messages update the labels, send more commands or close the screen.
 */
package com.caldator.robot.activity.tuyarobot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.TuyaLatest;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.TuyaMainBottomBar;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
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

public class TuyaMainActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /**
     * Version string sent with the LATEST API name in the paged history request that
     * getMediaDetail makes through TuyaUtils.requestWithApiName.
     */
    private static final String VERSIONS = "2.0";
    private static final String LATEST = "tuya.m.device.media.latest";

    private static final String SUCK_STRONG = "strong";
    private static final String SUCK_NORMAL = "normal";
    private static final String SUCK_ECO = "ECO";

    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    TuyaMainBottomBar tuyamainbottombar;

    @ViewById
    PinchImageView photo_view;
    @ViewById
    Button btn_act_clear_back_clear;
    @ViewById
    TextView tv_robotName;

    @ViewById
    TextView tv_errorHint;

    @ViewById
    TextView tv_act_clear_elec;
    @ViewById
    TextView tv_act_clear_state;
    @ViewById
    TextView tv_act_clear_clean_area;
    @ViewById
    TextView tv_act_clear_cleanTime;


    /**
     * Comes in as an intent extra; inivView calls getSn on it with no null check, so the screen
     * must be started with it set.
     */
    @Extra
    DeviceListInfo.ContentBean psBean;
    private String devId;


    /**
     * Set only by setEquipment_state and passed to the manual control screen, so that screen
     * learns whether the robot was busy.
     */
    private boolean isWordStute = false;//工作状态

    /**
     * Pixels per map cell, found by integer division of the shorter view side by mapHeight; it
     * stays 0 until the post in inivView has run after layout.
     */
    private int zoomFactor;//缩放系数
    private int height;
    private int width;

    /**
     * DP codes from R.array.schema; reultSchema gives each incoming key its meaning by its
     * position here, up to index 16, so the resource order fixes which branch handles which key.
     */
    private  String[] stringArray;

    private boolean openOrOff = false;//开始结束
    private boolean deleteApiDev;
    /**
     * Last volume the device reported under the DP at index 11; it stays 0 until one arrives and
     * is handed to the settings screen.
     */
    private int vol;//当前音量
    /**
     * Kept as received in reultSchemaList.
     */
    private List<SchemaBean> schemaBeanList;

    @AfterViews
    void inivView() {

        // devId has to be set before the presenter call and the click handlers that use it.
        devId = psBean.getSn();

        stringArray = getResources().getStringArray(R.array.schema);

        setMarginForRelativeLayout(ll_act_clear_title);
        // Registered here and unregistered in onDestroy, so this screen gets EventBus messages for
        // its whole lifetime.
        EventBusUtils.register(this);
        tuyamainbottombar.initBottomBar(true);

        // Every command from the bottom bar goes out through sendCommand; for String values the
        // bar image changes right away with true, while device-reported states later call the same
        // method with false.
        tuyamainbottombar.SendCommand(new TuyaMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String schemeCode, Object o) {
                Constant.tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", schemeCode, o);
                sendCommand(schemeCode, o);
                if (o instanceof String) {
                    tuyamainbottombar.notifyDataSetChangedImager((String) o, true);
                }
            }

            @Override
            public void manual() {

                // Opens the manual control screen and passes the current working flag so that
                // screen can match it.
                TuyaControlModeActivity_.intent(TuyaMainActivity.this)
                        .extra("isWordStute", isWordStute)
                        .start();
            }
        });

        presenter.getTuyaDevice(devId);

        // post waits until the view has been laid out; read earlier, getWidth and getHeight would
        // return 0.
        photo_view.post(() -> {

            width = photo_view.getWidth(); // 获取宽度
            height = photo_view.getHeight(); // 获取高度

            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);

            // The shorter side sets the square map size. Example: a 1080x1600 view gives width
            // 1080 and zoomFactor 1080 / 256 = 4, because integer division drops the remainder.
            width = (width < height ? width : height);
            zoomFactor = width / mapHeight;

        });
    }

    /**
     * Fixed zoom levels chosen by photoViewAnimatorSet; the fewer cleaned points there are, the
     * larger the zoom.
     */
    private float ScaleX_1 = 1f;
    private float ScaleX_2 = 1.5f;
    private float ScaleX_3 = 2f;
    private float ScaleX_4 = 2.5f;
    private float ScaleX_5 = 3f;

    /**
     * Start and end values are the same, so the view jumps to the scale with no transition.
     * Examples: 250 clean points give 3x, 450 give 2.5x, 700 give 2x, and 900 or more fall to the
     * final 1x branch.
     */
    private void photoViewAnimatorSet() {
        ObjectAnimator ScaleXObjectAnimator1 = null;
        ObjectAnimator ScaleYObjectAnimator1 = null;

        if (pointsAll.size() < 300) {
            ScaleXObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_5, ScaleX_5);
            ScaleYObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_5, ScaleX_5);
        } else if (pointsAll.size() >= 300 && pointsAll.size() < 600) {
            ScaleXObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_4, ScaleX_4);
            ScaleYObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_4, ScaleX_4);
        } else if (pointsAll.size() >= 600 && pointsAll.size() < 900) {
            ScaleXObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_3, ScaleX_3);
            ScaleYObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_3, ScaleX_3);
        } else if (pointsAll.size() >= 600 && pointsAll.size() < 900) {
            ScaleXObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_2, ScaleX_2);
            ScaleYObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_2, ScaleX_2);
        } else {
            ScaleXObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_1, ScaleX_1);
            ScaleYObjectAnimator1 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_1, ScaleX_1);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes are played together so the map keeps its aspect ratio.
        animatorSet.play(ScaleXObjectAnimator1).with(ScaleYObjectAnimator1);
        animatorSet.start();
    }

    @Click
    void btn_act_clear_back_clear() {
        finish();
    }


    /**
     * Sends the settings screen the device serial, the last reported volume, the sharing flag and
     * the FAQ URL taken from the launch extra.
     */
    @Click
    void img_setting() {

        TuyaSettingActivity_.intent(this)
                .extra("sn", devId)
                .extra("vol", vol)//当前音量
                .extra("commonType", "811_Common")
                .extra("is_shared", psBean.isShared())
                .extra("faqUrl", psBean.getFaqUrl())
                .start();
    }

    /**
     * Switches drawType between 0 and 1 and redraws from the points already collected, without a
     * new request.
     */
    @Click
    void tv_cutMap() {
        drawType = drawType == 0 ? 1 : 0;
        drawMap(drawType);
    }


    /**
     * Requests up to 500 records starting at the startRow cursor. startRow persists between calls,
     * so a later onResume continues from the last cursor the server returned instead of starting
     * over, and the lists keep what they already hold.
     */
    private void getMediaDetail() {
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put("devId", devId);
        mapObject.put("start", startRow);
        mapObject.put("size", 500);
        TuyaUtils.requestWithApiName(LATEST, VERSIONS, mapObject, TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
            @Override
            public void onSuccess(TuyaLatest tuyaLatest) {

                // An empty cursor in the response leaves the previous one in place, so the next
                // page does not restart at "".
                if (!Utils.isStringEmpty(tuyaLatest.getStartRow())) {
                    startRow = tuyaLatest.getStartRow();
                }

                if (!Utils.isListEmpty(tuyaLatest.getDataList())) {
                    for (String str : tuyaLatest.getDataList()) {

                        // Each record is a hex string. Its bytes are written as unsigned values
                        // from 0 to 255, joined with commas and split back, so every field parsed
                        // below is one byte.
                        byte[] bytes = Utils.HexString2Bytes(str);
                        StringBuilder builder = new StringBuilder();
                        for (byte data : bytes) {
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(data & 0xff);
                        }

                        Constant.tuyaLogger.debug("getMediaDetail ： onSuccess = {}", tuyaLatest.getDataList());
                        Constant.tuyaLogger.debug("getMediaDetail ： byte[] data  = {}", bytes);
                        Constant.tuyaLogger.debug("getMediaDetail ： builder = {}", builder);
                        String result[] = builder.toString().split(",");

                        // Values come in triples of row, column and type: type 2 is a cleaned
                        // cell, 1 a barrier, 0 a robot position, and any other type is skipped.
                        // Example: bytes 0A 14 02 give "10,20,2" and add {20, 10} to pointsAll.
                        for (int i = 0; i < result.length; ) {

                            // Drops one or two values left over at the end. Example: with 5
                            // values, one triple is read, i becomes 3, and 3 + 3 > 5 stops the
                            // loop.
                            if (i + 3 > result.length) {
                                break;
                            }

                            if (Integer.parseInt(result[i + 2]) == 2) {
                                int cleanPoint[] = new int[2];

                                // The pair is stored column first, so index 0 is used as x and
                                // index 1 as y when drawing.
                                cleanPoint[0] = Integer.valueOf(result[i + 1]);
                                cleanPoint[1] = Integer.valueOf(result[i]);

                                pointsAll.add(cleanPoint);
                            } else if (Integer.parseInt(result[i + 2]) == 1) {

                                int barrierPoint[] = new int[2];

                                barrierPoint[0] = Integer.valueOf(result[i + 1]);
                                barrierPoint[1] = Integer.valueOf(result[i]);

                                barrierPointsAll.add(barrierPoint);

                            } else if (Integer.parseInt(result[i + 2]) == 0) {
                                int robotPoint[] = new int[2];

                                robotPoint[0] = Integer.valueOf(result[i + 1]);
                                robotPoint[1] = Integer.valueOf(result[i]);

                                robotPointsAll.add(robotPoint);
                            }

                            i = i + 3;
                        }
                    }
                }

                // Pages arrive one after another through this recursion and are all appended to
                // the same three lists. The live transfer stream is opened and the map drawn only
                // after the last page, or once a page request fails, so stream frames never mix
                // with a history still loading.
                if (tuyaLatest.isHasNext()) {
                    getMediaDetail();
                } else {
                    //没有后续请求 就代表 数据已经全部请求完成 ，然后监听一下地图数据 tuyaTransfer 长链接
                    tuyaTransfer();
                    drawMap(drawType);//0 绘制路线和机器   1 只绘制机器
                }

            }

            // A failed page still opens the live stream and draws whatever the earlier pages
            // collected, so the map is not left blank.
            @Override
            public void onError(String code, String message) {
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", message);
                tuyaTransfer();
                drawMap(drawType);
            }
        });
    }


    /**
     * Read by every redraw, both from the history load and from the stream, and changed only by
     * tv_cutMap.
     */
    private int drawType = 0;
    /**
     * Number of map cells along one side; the view side divided by it gives zoomFactor.
     */
    private int mapHeight = 256;
    /**
     * Gets a copy of the blank background on each draw; the points are painted onto the local mat,
     * not onto this copy.
     */
    private Mat currentMat;
    /**
     * Multiplier for the half-size of barrier squares, counted in zoomFactor units.
     */
    private double barrierFold = 1;//获取地图 障碍物放大几倍

    /**
     * Builds a square 3-channel Mat of side width, filled with the background color. It paints
     * barrier squares, then cleaned squares, then the path or robot, and then turns the result
     * into a Bitmap for setPhoto_view. Before layout, width and zoomFactor are still 0.
     */
    private void drawMap(int type) {

        // 创建一张空白的地图
        Mat mat = new Mat(width, width, CvType.CV_8UC3, mapbjColor);
        // 复制背景
        currentMat = new Mat(mat.width(), mat.height(), mat.type());
        mat.copyTo(currentMat);

        Iterator iterator_1 = barrierPointsAll.iterator();

        Constant.tuyaLogger.debug("获取地图障碍点个数  获取地图障碍点个数 = {}", barrierPointsAll.size());
        while (iterator_1.hasNext()) {
            int[] barrier = (int[]) iterator_1.next();

            int x = barrier[0];
            int y = barrier[1];

            double x_min = 0;
            double x_max = 0;

            double y_min = 0;
            double y_max = 0;

            // A square centred on x * zoomFactor with half-size zoomFactor * barrierFold. Example:
            // zoomFactor 4, barrierFold 1 and x 10 span 36 to 44; a non-positive x starts the
            // square at 0 with width zoomFactor * barrierFold.
            if (x < 0) {
                x_max = zoomFactor * barrierFold;
            } else if (x <= 0 && x <= 1) {

                x_min = x;
                x_max = zoomFactor * barrierFold;
            } else {
                x_min = x * zoomFactor - zoomFactor * barrierFold;
                x_max = x * zoomFactor + zoomFactor * barrierFold;
            }

            if (y < 0) {
                y_max = zoomFactor * barrierFold;
            } else if (y <= 0 && y <= 1) {
                y_min = y;
                y_max = zoomFactor * barrierFold;
            } else {
                y_min = y * zoomFactor - zoomFactor * barrierFold;
                y_max = y * zoomFactor + zoomFactor * barrierFold;
            }

            // A region that reaches past the Mat makes OpenCV throw when building the sub-matrix;
            // the empty catch skips that one point, and the rest are still drawn.
            try {
                Point leftTop = new Point(x_min, y_min);
                // 右下角 坐标点：
                Point rightBottom = new Point(x_max, y_max);
                // The sub-matrix shares pixel data with mat, so setTo paints straight into the
                // map.
                Mat subMat = new Mat(mat, new Rect(leftTop, rightBottom));
                Scalar color = barrierColor;

                subMat.setTo(color);
            } catch (Exception e) {

            }

        }



        // Cleaned points use the same layout as barriers, with half-size zoomFactor and no
        // barrierFold.
        Iterator iterator_2 = pointsAll.iterator();

        Constant.tuyaLogger.debug("获取地图清扫点个数  pointsAll = {}", pointsAll.size());
        while (iterator_2.hasNext()) {
            int[] point = (int[]) iterator_2.next();

            int x = point[0];
            int y = point[1];

            double x_min = 0;
            double x_max = 0;

            double y_min = 0;
            double y_max = 0;

            if (x < 0) {
                x_max = zoomFactor;

            } else if (x <= 0 && x <= 1) {

                x_min = x;
                x_max = zoomFactor;
            } else {
                x_min = x * zoomFactor - zoomFactor;
                x_max = x * zoomFactor + zoomFactor;
            }

            if (y < 0) {
                y_max = zoomFactor;

            } else if (y <= 0 && y <= 1) {
                y_min = y;
                y_max = zoomFactor;
            } else {
                y_min = y * zoomFactor + zoomFactor;
                y_max = y * zoomFactor - zoomFactor;
            }


            try {
                Point leftTop = new Point(x_min, y_min);
                // 右下角 坐标点：
                Point rightBottom = new Point(x_max, y_max);
                Constant.tuyaLogger.debug("获取地图 0、2 对应的点， leftTop = {}, rightBottom = {}", leftTop, rightBottom);
                Mat subMat = new Mat(mat, new Rect(leftTop, rightBottom));
                Scalar col = lineColor;
                subMat.setTo(col);
            } catch (Exception e) {

            }
        }

        // The path and robot are drawn after both sets of squares so they appear on top of them.
        drawLineOrCircle(type, mat);

        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        // Converts only when the Mat and Bitmap sizes agree; otherwise the blank bitmap is still
        // shown.
        if (mat.dims() == 2 && mat.cols() > 0 && bitmap.getWidth() == mat.cols() && mat.rows() > 0 && bitmap.getHeight() == mat.rows()) {
            try {
                org.opencv.android.Utils.matToBitmap(mat, bitmap);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }

        setPhoto_view(bitmap);
    }

    /**
     * Type 1 draws only the newest robot position as a circle of radius zoomFactor / 2, for
     * example 2 when zoomFactor is 4. Any other type draws a 1-pixel white polyline through every
     * robot position in arrival order, then the newest position with radius (int)(zoomFactor *
     * 0.8), for example 3 when zoomFactor is 4.
     */
    private void drawLineOrCircle(int type, Mat mat) {

        if (1 == type) {

            if (robotPointsAll.size() > 0) {
                int[] data = robotPointsAll.get(robotPointsAll.size() - 1);
                // Negative coordinates are mirrored with Math.abs so the point still lands inside
                // the map.
                int x = Math.abs(data[0]);
                int y = Math.abs(data[1]);
                Imgproc.circle(mat, new Point(x * zoomFactor, y * zoomFactor), zoomFactor / 2, roborColor, zoomFactor / 2);
            }

        } else {

            List<MatOfPoint> points = new ArrayList<>();
            MatOfPoint matOfPoint = new MatOfPoint();
            List<Point> pointList = new ArrayList<Point>();

            Constant.tuyaLogger.debug("获取地图当前点个数  robotPointsAll  = {}", robotPointsAll.size());
            for (int i = 0; i < robotPointsAll.size(); i++) {
                int[] data = robotPointsAll.get(i);
                int circleX = Math.abs(data[0]);
                int circleY = Math.abs(data[1]);

                double circleX_m = circleX * zoomFactor;
                double circleY_m = circleY * zoomFactor;

                Constant.tuyaLogger.debug("获取地图当前点个数  circleX  = {} ,circleY= {} ", circleX_m, circleY_m);

                Point p2 = new Point(circleX_m, circleY_m);
                pointList.add(p2);
            }

            // One open polyline built from all positions; the false argument to polylines keeps
            // the last point from joining back to the first.
            matOfPoint.fromList(pointList);
            points.add(matOfPoint);

            try {
                Imgproc.polylines(mat, points, false, linewhiteColor, 1 );//联线会更细
            } catch (Exception e) {
                Constant.tuyaLogger.error("绘制  路径出错啦 ----------");
            }

            if (robotPointsAll.size() > 0) {
                int[] data = robotPointsAll.get(robotPointsAll.size() - 1);
                int x = data[0];
                int y = data[1];
                try {
                    Imgproc.circle(mat, new Point(x * zoomFactor, y * zoomFactor), (int) (zoomFactor * 0.8), roborColor, (int) (zoomFactor * 0.8));
                } catch (Exception e) {
                    Constant.tuyaLogger.error("绘制 扫地机出错啦 ----------");
                }
            }

        }
    }


    /**
     * runOnUiThread puts the view update on the main thread whatever thread drawMap ran on. The
     * zoom is reapplied after every new bitmap so the scale follows the current count of cleaned
     * points.
     */
    private void setPhoto_view(Bitmap bitmap) {

        if (bitmap != null) {
            runOnUiThread(() -> {

                int width = bitmap.getWidth();  //获取信息
                int height = bitmap.getHeight();

                Constant.tuyaLogger.debug("图片宽度 高度  width  = {} ,height= {} ", width, height);

                photo_view.setImageBitmap(bitmap);

                photoViewAnimatorSet();

            });
        }
    }

    /////////////////////////////////////////OpenCV/////////////////////////////////////////
    private boolean isOpenCVInit;

    @Override
    protected void onResume() {
        super.onResume();

        // initDebug loads the OpenCV library bundled in the app; if that fails, initAsync asks the
        // OpenCV Manager and reports back through mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        // Runs on every resume and does not wait for isOpenCVInit.
        getMediaDetail();
    }

    /**
     * SUCCESS only sets the flag; any other status is passed to BaseLoaderCallback's own handling.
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
     * Paging cursor for getMediaDetail; "" requests the first page.
     */
    private String startRow = "";
    /**
     * Last device state received; reultSchema uses it again to restore the state label when power
     * is reported on.
     */
    private String equipment_state = "";

    /**
     * Each list holds {x, y} pairs. They are filled by both the history pages and the stream and
     * are cleared only when a stream frame carries a new map ID.
     */
    private List<int[]> pointsAll = new ArrayList<>();
    private List<int[]> barrierPointsAll = new ArrayList<>();
    private List<int[]> robotPointsAll = new ArrayList<>();

    private int[] robotxy = new int[2];

    /**
     * Starts at 0, so the first stream frame with a non-zero ID clears the history already loaded,
     * while a first frame with ID 0 keeps it.
     */
    private int saveMapId;// 存放最新的地图ID

    private final Scalar lineColor = new Scalar(0, 127, 197);
    private final Scalar mapbjColor = new Scalar(0, 127, 197);
    private final Scalar barrierColor = new Scalar(245, 144, 30);
    private final Scalar roborColor = new Scalar(231, 28, 31);
    private final Scalar linewhiteColor = new Scalar(255, 255, 255);

    /**
     * The three transfer objects are kept in fields so onStop and a later tuyaTransfer can
     * unregister the same instances that were registered.
     */
    private ITuyaSingleTransfer singleTransfer;//地图监听
    private ITuyaTransferCallback iTuyaTransferCallback;
    private ITuyaDataCallback<TransferDataBean> callback;

    /**
     * Removes the listeners from an earlier call first, so that loading the history again on each
     * resume does not stack duplicate listeners. The data listener and the device subscription are
     * added only in onConnectSuccess, after startConnect reaches the server.
     */
    private void tuyaTransfer() {
        if (singleTransfer != null) {
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
        }
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean transferDataBean) {

                byte[] data = transferDataBean.getData();

                StringBuilder builder = new StringBuilder();
                for (byte datum : data) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(datum & 0xff);
                }
                Constant.tuyaLogger.debug("get map parse data >>>> {}", builder);

                String result[] = builder.toString().split(",");

                // Needs at least 3 values. Points start at index 13, so a frame of 3 to 13 values
                // only updates the map ID and redraws.
                if (result.length > 2) {

                    // The map ID is the first two bytes, high byte first. Example: bytes 1 and 2
                    // give 1 * 256 + 2 = 258.
                    int mapNewId = Integer.valueOf(result[0]) * 256 + Integer.valueOf(result[1]);

                    Constant.tuyaLogger.debug("map ID >>>>>>> resulct = {}", mapNewId);
                    if (mapNewId != saveMapId) {//最新地图

                        saveMapId = mapNewId;

                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();

                        Constant.tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }

                    // Values from index 2 to 12 are skipped; triples from index 13 use the same
                    // row, column and type layout as the history records.
                    for (int i = 13; i < result.length; ) {

                        if (i + 3 > result.length) {
                            break;
                        }

                        if (Integer.parseInt(result[i + 2]) == 2) {
                            int cleanPoint[] = new int[2];

                            cleanPoint[0] = Integer.valueOf(result[i + 1]);
                            cleanPoint[1] = Integer.valueOf(result[i]);

                            pointsAll.add(cleanPoint);
                        } else if (Integer.parseInt(result[i + 2]) == 1) {

                            int barrierPoint[] = new int[2];

                            barrierPoint[0] = Integer.valueOf(result[i + 1]);
                            barrierPoint[1] = Integer.valueOf(result[i]);

                            barrierPointsAll.add(barrierPoint);

                        } else if (Integer.parseInt(result[i + 2]) == 0) {
                            int robotPoint[] = new int[2];

                            robotPoint[0] = Integer.valueOf(result[i + 1]);
                            robotPoint[1] = Integer.valueOf(result[i]);

                            robotPointsAll.add(robotPoint);
                        }

                        i = i + 3;//需求三个为一组
                    }

                    // Redraws on every frame that has at least 3 values, using the lists as they
                    // now stand.
                    drawMap(drawType);//0 绘制路线和机器   1 只绘制机器
                }
            }


            @Override
            public void onError(String code, String message) {
                Constant.tuyaLogger.error("获取地图出错了 s = {}, s1 = {}", code, message);
            }
        };

        // Listeners are registered on the instance returned here and also removed from it in
        // onStop.
        singleTransfer = TuyaHomeSdk.getTransferInstance();
        singleTransfer.startConnect();

        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                Constant.tuyaLogger.error("获取地图 连接成功");
                singleTransfer.subscribeDevice(devId);
                singleTransfer.registerTransferDataListener(callback);
                Constant.tuyaLogger.error("获取地图 订阅成功");
            }

            @Override
            public void onConnectError(String httpCode, String errorMsg) {
                Constant.tuyaLogger.error("获取地图 连接失败 s = {}, s1 = {}", httpCode, errorMsg);
            }
        };

        singleTransfer.registerTransferCallback(iTuyaTransferCallback);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // singleTransfer exists only once the history request has ended (loaded or failed), so a stop before that has
        // nothing to tear down. Teardown undoes the setup: both listeners are removed, then the
        // device is unsubscribed and the connection closed.
        if (singleTransfer != null) {
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
            singleTransfer.unSubscribeDevice(devId);
            singleTransfer.stopConnect();
        }

        Log.d(TAG, "ll_manual3: 停止成功；");
    }

    /////////////////////////////////////////OpenCV/////////////////////////////////////////

    /////////////////////////////////////////状态/////////////////////////////////////////

    private void sendCommand(String dp, Object value) {
        // Example: sendCommand("43", 50) hands the presenter the JSON text {"43":50}.
        String commandParam = getCommandStr(dp, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * A map with one entry, so each command carries exactly one DP.
     */
    private String getCommandStr(String dp, Object value) {
        Map<String, Object> param = new HashMap<>();
        param.put(dp, value);
        return JSON.toJSONString(param);
    }

    @Override
    protected TuyaMainPresenter createPresenter() {
        // Token and username come from shared preferences; the presenter gets this activity both
        // as its context and as its view.
        String accesstoken = sharedPreferences.token().get();
        String uid = sharedPreferences.username().get();
        return new TuyaMainPresenter(accesstoken, uid, this, this);
    }


    @Override
    public void getDataFail(String message) {

    }

    @Override
    public void reultSchemaList(List<SchemaBean> object) {

        schemaBeanList = object;
    }

    /**
     * dp id返回DeviceBean,并更新
     */
    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {

        if (deviceBean != null && !Utils.isStringEmpty(deviceBean.getName())) {
            tv_robotName.setText(deviceBean.getName());
        }
    }

    /**
     * dp id返回Map,并更新
     */
    @Override
    public void reultSchema(Map<String, Object> object) {

        if (object == null) {
            return;
        }
        Log.i(TAG, "resultSchema  >>>>> " + JSON.toJSONString(object));

        Iterator<String> iterator = object.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (stringArray[0].equals(key)) {
                // A false value shows the sleep label. A true value restores the label for the
                // last equipment_state, for example the auto-clean text after state "1".
                boolean openOrOff = (boolean) object.get(key);
                if (!openOrOff) {
                    tv_act_clear_state.setText(getResources().getString(R.string.pc_sleep_state));
                } else {
                    setEquipment_state(equipment_state);
                }

                tuyamainbottombar.notifyDataSetChangedPower(openOrOff);

            } else if (stringArray[1].equals(key)) {
                Object code_do = object.get(key);
                if (code_do != null) {
                    // The value is a bit mask of faults, which showErrorHint turns into text.
                    showErrorHint((Integer) code_do);
                }


            } else if (stringArray[2].equals(key)) {
                String battery = (String) object.get(key);
            } else if (stringArray[3].equals(key)) {
                String clean_mode = (String) object.get(key);
            } else if (stringArray[4].equals(key)) {
                String suck_model = (String) object.get(key);
                //吸入模式
                tuyamainbottombar.notifyDataSetChangedSuck(suck_model);

            } else if (stringArray[5].equals(key)) {
                boolean charge = (boolean) object.get(key);
                //是否充电
                if (!charge) {
                    tuyamainbottombar.notifyDataSetChangedPowerGo(charge);
                }


            } else if (stringArray[6].equals(key)) {
                // Stored so the label can be restored later when power comes back on.
                equipment_state = (String) object.get(key);
                tuyamainbottombar.notifyDataSetChangedImager(equipment_state, false);

                setEquipment_state(equipment_state);

            } else if (stringArray[7].equals(key)) {
                Integer battery_value = (Integer) object.get(key);
                if (battery_value != null) {
                    tv_act_clear_elec.setText(battery_value.toString());
                }

            } else if (stringArray[8].equals(key)) {
                String battery_state = (String) object.get(key);

            } else if (stringArray[9].equals(key)) {
                Integer cleaning_area = (Integer) object.get(key);
                if (cleaning_area != null) {
                    tv_act_clear_clean_area.setText(cleaning_area.toString());
                }

            } else if (stringArray[10].equals(key)) {
                Integer cleaning_time = (Integer) object.get(key);
                if (cleaning_time != null) {
                    tv_act_clear_cleanTime.setText(cleaning_time.toString());
                }

            } else if (stringArray[11].equals(key)) {
                vol = (Integer) object.get(key);
                //音量

            } else if (stringArray[12].equals(key)) {
                String robot_state = (String) object.get(key);
            } else if (stringArray[13].equals(key)) {
                String base_station_state = (String) object.get(key);
            } else if (stringArray[14].equals(key)) {
                String Water_tank_state = (String) object.get(key);
            } else if (stringArray[15].equals(key)) {
                String dust_box_state = (String) object.get(key);
            } else if (stringArray[16].equals(key)) {
                String washing_state = (String) object.get(key);
            }
        }
    }

    //解绑失败
    @Override
    public void removeDeviceFailure() {
        finish();
    }

    //解绑成功
    @Override
    public void removeDeviceSucceed() {
        finish();
    }


    /**
     * Reused on every call and cleared at the start of showErrorHint.
     */
    private List<Integer> errorCOde = new ArrayList<>();

    /**
     * Turns each set bit of the code into a 1-based position counted from the least significant
     * bit. Example: 5 is "101" of length 3, so i 0 gives bit 3 and i 2 gives bit 1, and the hint
     * shows the left wheel text, then the side brush text. Positions above 8, including bit 32 of
     * a negative code, use the undefined-error text.
     */
    private void showErrorHint(int code) {
        errorCOde.clear();
        char[] chars = Integer.toBinaryString(code).toCharArray();
        Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，chars = {} ", chars);
        boolean isErrorCode = false;
        for (int i = 0, length = chars.length; i < length; i++) {

            if ("1".toCharArray()[0] == chars[i]) {
                int bit = length - i;
                errorCOde.add(bit);
                Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，a = {} ", bit);
                isErrorCode = true;
            }
        }

        // A code with no set bits, such as 0, adds position 0, which hides the hint.
        if (!isErrorCode) {
            errorCOde.add(0);
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (Integer integer : errorCOde) {
            Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，integer = {} ", integer);
            // Each case calls showError with the text built so far, so the last call shows every
            // message.
            switch (integer) {
                case 0:
                    showError(false, "");
                    break;

                case 1:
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
                    showError(true, stringBuffer.toString());

                    break;


                default:
                    stringBuffer.append(getString(R.string.pc_undefine_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
            }
        }
    }


    private void showError(boolean isShow, String error) {
        if (isShow) {
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(error);
        } else {
            tv_errorHint.setVisibility(View.GONE);
        }
    }


    /**
     * States "1", "2", "3", "4", "6" and "7" mark the robot as working and "0", "5" and "8" as
     * idle. Each posts event 1034 with that flag and sets the label. Any other value leaves the
     * flag, the label and the event untouched.
     */
    private void setEquipment_state(String equipment_state) {

        Log.d(TAG, "Equipment_state === " + equipment_state);

        switch (equipment_state) {
            case "0":

                Log.d(TAG, "Equipment_state === 待机   " + equipment_state);
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_waiting));

                break;

            case "1":
                Log.d(TAG, "Equipment_state === 全局清扫  " + equipment_state);
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);

                tv_act_clear_state.setText(getResources().getString(R.string.pc_auto_clean));

                break;

            case "2":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_mopping));

                break;

            case "3":
                isWordStute = true;

                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_edge_cleaning));

                break;

            case "4":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_recharging));

                break;

            case "5":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_spot_clean));

                break;

            case "6":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_mannal_control);

                break;

            case "7":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_m7_depth_clean);
                break;

            case "8":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(getResources().getString(R.string.pc_chargeing));


                break;

            default:
                break;
        }

    }

    /**
     * Linear search returning the index of the first matching code, or -1 when the code is absent.
     */
    private int getSchema(String[] stringArray, String schemaCode) {

        for (int i = 0; i < stringArray.length; i++) {
            if (schemaCode.equals(stringArray[i])) {
                return i;
            }
        }

        return -1;

    }


    /////////////////////////////////////////状态/////////////////////////////////////////

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in inivView and the presenter's device-list listener.
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread. Each tag is checked separately, and only the tags listed here have
     * any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {

        // Tags 1003 and 1031 send the event payload unchanged as DP 26 and DP 25.
        if (event.getTag() == 1003) {
            sendCommand("26", event.getModle());
        }

        if (event.getTag() == 1031) {
            sendCommand("25", event.getModle());

        }
        if (event.getTag() == 1028) {
            //更改机器人名字

            String modle = (String) event.getModle();
            tv_robotName.setText(modle);

        }
        if (event.getTag() == 1039) {
            Long currentHomeId = sharedPreferences.currentHomeId().get();
            presenter.queryDev(currentHomeId);
        }
        if (event.getTag() == 1038) {

            // The payload is multiplied by 10 and clamped. Examples: 5 gives 50, 12 gives 120
            // clamped to 99, and -1 gives -10 clamped to 0. A payload that is not an Integer makes
            // the cast throw.
            int progress = ((int) event.getModle()) * 10;
            if (progress > 99) {
                progress = 99;
            } else if (progress < 0) {
                progress = 0;
            }
            sendCommand("43", progress);// DP点：43, 范围0~99
        }


        if (event.getTag() == 1052
                || event.getTag() == 1053
                || event.getTag() == 1051
                || event.getTag() == 1056
        ) {

            String devid = (String) event.getModle();
            // The payload is a device ID; this screen closes only when it matches devId, ignoring
            // case.
            if (StringUtils.equalsIgnoreCase(devid, devId)) {
                finish();
            }
        }
    }


    private int[] smartR = {R.mipmap.tuya_stop, R.mipmap.tuya_smart};
    private int[] wallfollowR = {R.mipmap.tuya_clenr, R.mipmap.tuya_wallfollow};
    private int[] mopR = {R.mipmap.tuya_tuodi, R.mipmap.tuya_mop};
    private int[] chargegoR = {R.mipmap.tuya_chongdian, R.mipmap.tuya_chargego};
}
