/*
 * Shows a robot map in an OpenGL ES 2 surface that redraws only on request, and turns touch input
 * into pan, pinch zoom, tap selection and area dragging. Every drawing and map-state operation is
 * forwarded to one MapRenderer, and this view mostly converts screen gestures into renderer calls
 * followed by requestRender. Touch handling depends on two values set from outside, cleanMode and
 * the edit flag. Together they decide whether a gesture edits areas, selects a point or moves the
 * map. Camera moves are applied at once by gestures, or animated through PoseAnimation by relocate
 * and animateTo.
 */
package com.mivevo.glview;

import app.map.info.HistoryPointInfo;
import app.map.info.RobotChargeInfo;
import app.map.info.RobotPoseInfo;
import app.map.info.SpotInfo;
import app.map.render.MapRenderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.quadanex.cleanrobot.utils.Logger2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GlobalView extends GLSurfaceView implements SurfaceHolder.Callback {

    /**
     * Factor applied to the per-inch pixel size in mapResolution; with xdpi 400 the result is 1 /
     * 400 * 1.8 = 0.0045.
     */
    private static final float RESOLUTION_RATIO = 1.8F;
    /**
     * Set to true on every pinch step in onTouchEvent; it is static, so all instances share it.
     */
    public static boolean hasZoomed;
    /**
     * Divisor that turns renderer world offsets into translate values in relocate; the constructor
     * computes it from the horizontal dpi.
     */
    public static float mapResolution;
    /**
     * Display size in pixels; each constructor call writes it, and every instance shares it.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int surfaceWidth;
    public static int surfaceHeight;
    public static int surfaceMaxSide;
    public int eventMode = 0;//0：无操作，1：拖动，2：放大缩小
    private long touchDownTime = 0;// 按下触摸点时间
    private long touchUpTime = 0;// 离开触摸点时间
    /**
     * Edit flag, set only by setCleanModeAndEdit; any tap selection or area drag requires it.
     */
    private boolean isEdit = false;
    MapRenderer renderer;
    /**
     * Updated after each single-finger move, so the next move yields only the new delta.
     */
    private PointF lastTouchPoint;//上次坐标
    private PointF currentTouchPoint;//当前坐标
    /**
     * Previous pinch positions, overwritten by the current ones after each zoom step, so each zoom
     * ratio runs from step to step rather than from the first touch.
     */
    private PointF firstPointerDown;//第一个点down屏幕坐标
    private PointF secondPointerDown;//第二个点down屏幕坐标
    private PointF firstPointerCurrent;//第一个点当前屏幕坐标
    private PointF secondPointerCurrent;//第二个点当前屏幕坐标
    private String mapId = "";
    private String mapTag = "";
    private MapDataParseListener mapDataParseListener;
    private RobotPoseDetectListener robotPoseDetectListener;
    private SpotDetectListener spotDetectListener;
    private DeleteVWallRectListener deleteVWallRectListener;
    /**
     * Mode number set from outside: 9 and 10 enable area dragging, 10 also reports covered points
     * on release, and 11 enables tap selection.
     */
    private int cleanMode;

    /**
     * Order matters here: GLSurfaceView needs the EGL version and config chooser set before
     * setRenderer, and setRenderMode only after it.
     */
    public GlobalView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(50, 129, 188));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mapResolution = 1F / (dm.xdpi) * RESOLUTION_RATIO;
        Logger2.log("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + mapResolution);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        lastTouchPoint = new PointF(0, 0);
        currentTouchPoint = new PointF(0, 0);
        firstPointerDown = new PointF(0, 0);
        secondPointerDown = new PointF(0, 0);
        firstPointerCurrent = new PointF(0, 0);
        secondPointerCurrent = new PointF(0, 0);
        mapId = "";
        mapTag = "";

        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        SurfaceHolder holder = GlobalView.this.getHolder();//获取holder
        // An alpha channel in both the EGL config and the surface format lets the GL surface have
        // transparent pixels.
        holder.setFormat(PixelFormat.RGBA_8888);
        GlobalView.this.setZOrderOnTop(true);
        GlobalView.this.setZOrderMediaOverlay(true);

        // Set the Renderer for drawing on the GLSurfaceView
        renderer = new MapRenderer(context);
        setRenderer(renderer);
        // Must come after the renderer is created because it forwards to the renderer; the cover
        // overlay starts hidden.
        setShowArea(false);

        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        renderer.resetView();
    }

    /**
     * Asks the renderer whether a world point hits the editable region; used on touch down after
     * touchArea finds no area.
     */
    private boolean isInEditRegion(float x, float y) {
        return renderer.touchDown(x,y);
    }

    /**
     * Pushes the pose without requesting a redraw; refreshRobotPose adds the redraw. The same
     * array is reused: index 2 holds the heading for updateRobotPose and is then replaced with
     * getUpdate() before setCover, so setCover receives x, y and the update value.
     */
    public void updateRobotPosition(RobotPoseInfo poseInfo) {

        Logger2.log("GlobalView", "updateRobotPosition -> RobotPoseInfo : " + poseInfo);

        float[] pose = new float[3];
        pose[0] = poseInfo.getPoseX();
        pose[1] = poseInfo.getPoseY();
        pose[2] = poseInfo.getPosePhi();
        renderer.updateRobotPose(pose);
        pose[2] = poseInfo.getUpdate();
        renderer.setCover(pose);

    }

    public boolean isLocalized() {
        return renderer.hasGrid();
    }


    public void release(){
        if (renderer!= null){
            setMapDataParseListener(null);
            setRobotPoseDetectListener(null);
            setSpotDetectListener(null);
            setDeleteVWallRectListener(null);
            renderer.releaseResources();
        }

    }


    /**
     * Frames the renderer's valid area. The scale is 1.236 divided by the larger of data[2] and
     * data[3], clamped to 0.5..5.5, and the offsets are data[0] and data[1] times that scale over
     * mapResolution, negated. Example: data {1, 2, 0.5, 0.8} with mapResolution 0.0045 gives
     * candidates 2.472 and 1.545, so the view animates to about (-343, -687) at scale 1.545.
     * Returns quietly when the renderer has no area.
     */
    public void relocate() {

        Logger2.log("GlobalView","reLocation start");
        float[] data = renderer.getValidArea();

        if (data == null) return;
        Logger2.log("GlobalView", "reLocation -> pose : " + Arrays.toString(data));
        float targetScale = 1.236F / data[2];

        float tmp = 1.236F / data[3];
        targetScale = targetScale < tmp ? targetScale : tmp;
        if (targetScale > 5.5f) targetScale = 5.5f;
        if (targetScale < 0.5f) targetScale = 0.5f;
        float poseX = data[0] * targetScale / mapResolution;
        float poseY = data[1] * targetScale / mapResolution;

        Logger2.log("GlobalView", "targetX : " + poseX + ", targetY : " + poseY);
        animateTo(-poseX, -poseY, targetScale);
    }

    /**
     * Clears the areas and the map in the renderer, empties the stored id and tag, then redraws.
     */
    public void resetMap() {
        Logger2.log("GlobalView", "resetMap");
        renderer.refreshAreas();
        renderer.resetMap();
        mapId = "";
        mapTag = "";
        requestRender();
    }


    /**
     * Ends any selection in the renderer before reading the areas, and redraws so the deselection
     * shows.
     */
    public Vector<float[]> getAreaData() {
        renderer.EditTouchDown();
        requestRender();
        return renderer.getAreas();
    }

    public void clearSelection() {
        renderer.EditTouchDown();
        requestRender();
    }

    public int getEventMode(){
        return eventMode;
    }

    public float[] getSettingNavigationPose() {
        return renderer.getNavigationPoints();
    }

    public void refresh() {
        renderer.restoreArea();
        requestRender();
    }

    /**
     * Each event passes through one switch, after which the renderer matrix is rebuilt and a
     * redraw is requested; returning true keeps the rest of the gesture coming. getAction() keeps
     * the pointer index bits, so pointer events that do not exactly match a listed value fall to
     * default and reset eventMode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        Logger2.log("GlobalView", "onTouchEvent -> eventAction : " + eventAction);
        switch (eventAction) {
            case MotionEvent.ACTION_UP:
                touchUpTime = event.getEventTime();
                // A tap is one pointer lifted within 300 ms of its down. A pinch sets
                // touchDownTime to 0, so a pinch release fails this test. In mode 11 a tap selects
                // at the screen point and reports a hit.
                if (cleanMode == 11 && isEdit) {
                    if (touchUpTime - touchDownTime < 300 && event.getPointerCount() == 1) {
                        if (selectAt(event.getX(), event.getY())) {
                            if (spotDetectListener != null) {
                                spotDetectListener.onWallCoverSpot();
                            }
                        }
                    }
                } else if (cleanMode == 10 && isEdit) {
                    // In mode 10, after an area drag, reports when the robot pose lies on a
                    // rectangle and when the target lies on an area.
                    if (renderer.isAreaEditing()) {
                        if (renderer.isOnRect(renderer.getPose())){
                            if (robotPoseDetectListener != null){
                                robotPoseDetectListener.onWallCoverPoint();
                            }
                        }
                        if (renderer.isOnArea(renderer.getTarget())){
                            if (spotDetectListener != null) {
                                spotDetectListener.onWallCoverSpot();
                            }
                        }

                    }
                }
                // Clearing the timing and the mode here means a stray move after release neither
                // pans nor edits.
                touchDownTime = 0;
                touchUpTime = 0;
                eventMode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                eventMode = 1;
                lastTouchPoint.set(event.getX(), event.getY());//记录按下时的坐标
                touchDownTime = event.getEventTime();
                Logger2.log("GlobalView", "mIsEdit : " + isEdit);
                // In modes 9 and 10, hitting an area (index above -1) or the edit region starts
                // area editing, so the following moves drag it instead of panning.
                if (isEdit && event.getPointerCount() == 1) {
                    float[] pose = renderer.screenToWorld(event.getX(), event.getY());
                    if (cleanMode == 10 || cleanMode == 9) {
                        int index = renderer.touchArea(pose[0],pose[1]);
                        Logger2.log("GlobalView", "inInCircle : " + index);
                        if (index > -1){
                            renderer.setAreaEditing(true);
                        }else if (isInEditRegion(pose[0], pose[1])) {
                            renderer.setAreaEditing(true);
                        }else {
                            renderer.setAreaEditing(false);
                        }
                    }

                }
                break;

            case MotionEvent.ACTION_POINTER_2_DOWN://屏幕上第二个点被按下
                // Stores both down positions as the base for the first pinch ratio.
                eventMode = 2;
                firstPointerDown.set(event.getX(0), event.getY(0));
                secondPointerDown.set(event.getX(1), event.getY(1));

                break;
            case MotionEvent.ACTION_POINTER_UP://有触点被抬起
                eventMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (eventMode == 1) {
                    if (event.getPointerCount() == 1) {//单点触控，移动
                        currentTouchPoint.set(event.getX(), event.getY());
                        // Both points are converted to world coordinates, so the renderer moves
                        // the area by map distance whatever the zoom.
                        if ((cleanMode == 10 || cleanMode == 9) && isEdit && renderer.isAreaEditing()) {
                            float[] start = renderer.screenToWorld(lastTouchPoint.x, lastTouchPoint.y);
                            float[] end = renderer.screenToWorld(currentTouchPoint.x, currentTouchPoint.y);
                            renderer.updatePose(start,end);

                        } else {
                            panMap(currentTouchPoint.x - lastTouchPoint.x, currentTouchPoint.y - lastTouchPoint.y);
                        }

                        lastTouchPoint.set(currentTouchPoint.x, currentTouchPoint.y);
                    }
                } else if (eventMode == 2) {//双点触控，缩放
                    if (event.getPointerCount() == 2) {
                        // Clearing the down time makes the up that ends a pinch fail the tap test.
                        touchDownTime = 0;
                        firstPointerCurrent.set(event.getX(0), event.getY(0));
                        secondPointerCurrent.set(event.getX(1), event.getY(1));
                        float scalePrevious = getDistance(firstPointerDown, secondPointerDown);
                        float scaleCurrent = getDistance(firstPointerCurrent, secondPointerCurrent);
                        // Example: fingers 200 px apart, then 242 px apart, give ratio 1.21, which
                        // zoomMap turns into a scale factor of 1.1.
                        zoomMap(scaleCurrent / scalePrevious);
                        firstPointerDown.set(firstPointerCurrent.x, firstPointerCurrent.y);
                        secondPointerDown.set(secondPointerCurrent.x, secondPointerCurrent.y);
                        hasZoomed = true;
                    }
                }
                break;
            default:
                eventMode = 0;
                break;
        }

        renderer.updateMatrix();
        requestRender();
        return true;
    }


    public void setAreaEdit(boolean edit) {
        renderer.setAreaEditing(edit);
        requestRender();
    }

    /**
     * Changes the mode without touching the edit flag; setCleanModeAndEdit sets both.
     */
    public void setCleanMode(int mode) {
        cleanMode = mode;
        renderer.setMode(mode);
        requestRender();
    }

    public void setDeleteVWallRectListener(DeleteVWallRectListener deleteVWallRectListener) {
        this.deleteVWallRectListener = deleteVWallRectListener;
    }

    public void setMapDataParseListener(MapDataParseListener mapDataParseListener) {
        this.mapDataParseListener = mapDataParseListener;
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener robotPoseDetectListener) {
        this.robotPoseDetectListener = robotPoseDetectListener;
    }

    public void setShowArea(boolean showArea) {
        renderer.setCleanCover(showArea);
    }

    public void setSpotDetectListener(SpotDetectListener spotDetectListener) {
        this.spotDetectListener = spotDetectListener;
    }

    public void setVWallResult(boolean result) {
        renderer.setQuiet(result);
        requestRender();
    }


    /**
     * Hands the map grid to the renderer without requesting a redraw; it appears on the next call
     * that redraws.
     */
    public void setMapData(int width,int height,float resolution,float originX,float originY,float startX,float startY,byte[] data) {


        renderer.updateMapData(width,height,resolution,originX,originY,startX,startY,data);

    }

    public boolean isMapReady(){
        return renderer.hasEditing();
    }


    public void setVirtualWalls(List<HistoryPointInfo> walls) {
        renderer.setObstacles(walls);
    }

    public void setNavigationPose(SpotInfo pose){
        float[] point = new float[3];
        point[0] = pose.getPoseX();
        point[1] = pose.getPoseY();
        renderer.updateNavigationPoint(point);
        requestRender();
    }

    public void refreshRobotPose(RobotPoseInfo poseInfo) {
        updateRobotPosition(poseInfo);
        requestRender();
    }


    public void clearEditedAreas() {
        renderer.resetNavigate();
        requestRender();
    }


    /**
     * Wraps the bytes in a direct, native-order buffer rewound to position 0, so RobotChargeInfo
     * reads from the first byte; then updates the charge pose and redraws.
     */
    public void updateMapBytes(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        ((Buffer) buffer.put(data)).position(0);
        updateChargePosition(new RobotChargeInfo(buffer));
        requestRender();
    }

    /**
     * Deltas are divided by 3, so the map moves slower than the finger, and y is negated, so
     * renderer Y changes opposite to screen Y. Example: a drag of (30, 15) px adds 10 to
     * translateX and subtracts 5 from translateY.
     */
    protected void panMap(float x, float y) {
        renderer.setTranslateX(renderer.getTranslateX() + x / 3);
        renderer.setTranslateY(renderer.getTranslateY() - y / 3);
    }

    /**
     * Ignores null; like setMapData, it does not redraw by itself.
     */
    public void updateChargePosition(RobotChargeInfo chargeInfo) {

        Logger2.log("GlobalView", "updateChargePosition -> RobotChargeInfo : " + chargeInfo);
        if (chargeInfo == null) return;

        float[] pose = new float[3];
        pose[0] = chargeInfo.getPoseX();
        pose[1] = chargeInfo.getPoseY();
        pose[2] = chargeInfo.getPosePhi();
        renderer.updateChargePose(pose);

    }

    /**
     * Area editing is turned off here so a drag state from the previous mode does not carry over.
     */
    public void setCleanModeAndEdit(int mode, boolean isEdit) {
        Logger2.log("GlobalView", "setCleanMode : " + mode + ", isEdit : " + isEdit);
        this.cleanMode = mode;
        this.isEdit = isEdit;
        renderer.setMode(mode);
        renderer.displayArea(isEdit);
        renderer.setAreaEditing(false);
        requestRender();
    }


    public void clearMap() {
        renderer.refreshAreas();
        requestRender();
    }

    public int getAreaCount(boolean isSelectedArea){
        return renderer.countAreaVertex(isSelectedArea);
    }

    /**
     * Returns the renderer's hit result for the screen coordinates, and redraws either way.
     */
    protected boolean selectAt(float x, float y) {
        boolean result = renderer.setNavigate(x,y);
        requestRender();
        return result;
    }


    public void setAreaState(boolean isDelete, int areaId) {
        renderer.addAreaRect(isDelete,areaId);
        requestRender();
    }


    public void setAreaData(boolean mode, int length, Vector<Integer> selects, Vector<Integer> ids, Vector<float[]> polygons) {
        renderer.updateAreaData(mode,length,selects,ids,polygons);
        requestRender();
    }


    /**
     * Example: points (0, 0) and (3, 4) give 5.
     */
    protected float getDistance(PointF pointOne, PointF pointTwo) {
        return (float) Math.sqrt(Math.pow(pointOne.x - pointTwo.x, 2) + Math.pow(pointOne.y - pointTwo.y, 2));
    }


    /**
     * Has no methods; this class only stores and clears it.
     */
    public interface DeleteVWallRectListener {
    }

    public interface RobotPoseDetectListener {
        void onWallCoverPoint();
    }

    public interface SpotDetectListener {
        void onWallCoverSpot();
    }


    /**
     * Returns without animating when the current translation and scale already equal the target
     * exactly. Otherwise it runs PoseAnimation once for 350 ms with ease-in and ease-out, and
     * fillAfter keeps the end state.
     */
    public void animateTo(float translateX, float translateY, float scale) {

        float curTranslateX = renderer.getTranslateX();
        float curTranslateY = renderer.getTranslateY();
        float curScale = renderer.getScale();

        Logger2.log("GlobalView", "reLocation -> X : " + curTranslateX + ", Y : " + curTranslateY);
        if (curTranslateX == translateX && curTranslateY == translateY && curScale == scale)
            return;

        Animation animation = new PoseAnimation(this, translateX, curTranslateX, translateY, curTranslateY, scale, curScale);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(350);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    //手势比例变换
    protected void zoomMap(float ratio) {
        // The square root softens pinch zoom: a distance ratio of 1.21 multiplies the scale by
        // 1.1. A ratio of 0 leaves the scale unchanged, and the result is clamped to 0.5..5.5, the
        // same bounds relocate uses.
        if (0 != ratio) {
            renderer.setScale(renderer.getScale() * (float) Math.sqrt(ratio));
        }
        if (renderer.getScale() > 5.5f) {
            renderer.setScale(5.5f);
        }
        if (renderer.getScale() < 0.5f) {
            renderer.setScale(0.5f);
        }
    }
}
