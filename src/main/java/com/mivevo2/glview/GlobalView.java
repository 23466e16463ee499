/*
 * Shows the map in an OpenGL view and turns touches into edits and room choices, with the
 * MapRenderer doing the drawing, hit tests and coordinate math. Setters pass map heads, plans,
 * poses, areas and paths straight to the renderer; the ones that change the view state (mode,
 * editing, selection) also ask for a redraw, while the pure data setters such as setRobotPose,
 * setMapHeadInfo or setAreaList do not, so a caller follows them with refreshMap or another
 * redrawing call. Touch handling reads the shared cleanMode, editing, selectingRoom and
 * roomEnableEdit fields, which setCurrentCleanMode, setCleanMode, setAreaEdit, setIsSelectRoom and
 * setRoomEnableEdit set. The travelled path is kept here and resent to the renderer whole each
 * time it changes.
 */
package com.mivevo2.glview;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.map.info.AreaListInfo2;
import app.map.info.HistoryPointInfo;
import app.map.info.RobotChargeInfo;
import app.map.info.RobotPoseInfo;
import app.map.info.SpotInfo;
import map.render.MapRenderer;

import com.mivevo.glview.MapDataParseListener;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.CleanRoomChain;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.PathPoint;
import com.mivevo2.bean.RoomEnableInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * GL map view of the newer robots (homes 2 and 3), drawn by map.render.MapRenderer. UNIT_LENGTH is
 * the view length of one map unit (1.8 / xdpi, like com.mivevo.glview.GlobalView.mapResolution).
 * Nothing redraws without requestRender().
 */
public class GlobalView extends GLSurfaceView {

    /**
     * Static, so every view shares it and each constructor overwrites it with its own screen's
     * density; the 160 value holds only until the first view is built, and with xdpi 320 it
     * becomes 1.8 / 320 = 0.005625.
     */
    public static float UNIT_LENGTH = 1.8f / 160f;

    public interface RobotPoseDetectListener {
        void onWallCoverPoint();
    }

    public interface SpotDetectListener {
        void onWallCoverSpot();
    }

    public interface ChargeBaseDetectListener {
        void onWallCoverChargeBase();
    }

    /** The wall-cover forms of the three detect listeners (home2's names for them). */
    public interface WallCoverPointCallback extends RobotPoseDetectListener {
    }

    public interface WallCoverSpotCallback extends SpotDetectListener {
    }

    public interface WallCoverChargeBaseCallback extends ChargeBaseDetectListener {
    }

    /** RoomListener whose touch on a room's name comes as onRoomNameClick. */
    public interface RoomCallback extends RoomListener {
        void onRoomNameClick(int[] order, byte roomId, int roomIndex);

        @Override
        default void onRoomTouch(int[] point, byte roomId, int value) {
            onRoomNameClick(point, roomId, value);
        }
    }

    public interface RoomListener {
        void onRoomSelect(byte roomId, boolean select);

        default void onRoomTouch(int[] point, byte roomId, int value) {
        }
    }

    final MapRenderer renderer;
    private int cleanMode;
    private int eventMode;
    private boolean editing;
    private boolean selectingRoom;
    private boolean roomEnableEdit;
    private int currentCleanPlanId;
    private MapDataParseListener mapDataParseListener;
    private RobotPoseDetectListener robotPoseDetectListener;
    private SpotDetectListener spotDetectListener;
    private ChargeBaseDetectListener chargeBaseDetectListener;
    private RoomListener roomListener;
    private final List<PathPoint> path = new ArrayList<>();
    private long touchDownTime;
    private float[] lastTouchPoint;
    private boolean areaPressed;

    public GlobalView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        UNIT_LENGTH = 1.8f / dm.xdpi;
        // OpenGL ES 2.0 with 8-bit red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil; both calls must come before setRenderer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderer = new MapRenderer(context);
        setRenderer(renderer);
        // Frames are drawn only on requestRender, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderer.resetView();
    }

    /**
     * Event mode 1 while a finger is down. A press on an edited area (modes 4 and 13) drags it; on
     * release in wall editing (13) the listeners hear of a wall over the robot, the spot or the
     * charge base. A tap (one finger, under 300 ms) acts by mode: 3 sets the spot (the spot
     * listener hears when it lies in an area); 22 and 23 (merge, split) flip the room under the
     * finger; 24 (room names) hands the touch point to onRoomTouch, with 1 when the point is in
     * the lower half; in room choice (setIsSelectRoom, while setRoomEnableEdit allows) it flips
     * the room.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converted once per event from the screen pixel to map coordinates, so every branch below
        // works in map units.
        float[] point = renderer.screenToMapPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                eventMode = 1;
                touchDownTime = event.getEventTime();
                lastTouchPoint = point;
                // Whether the finger holds an area is decided only at the down event; a finger
                // that lands elsewhere never starts a drag.
                areaPressed = editing && (cleanMode == 4 || cleanMode == 13)
                        && renderer.detectPress(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger stops the drag without ending it.
                if (areaPressed && event.getPointerCount() == 1) {
                    renderer.applyToPressed(lastTouchPoint, point);
                    // The renderer gets the previous and current points; keeping the current one
                    // makes the next move continue from here.
                    lastTouchPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (areaPressed) {
                    if (cleanMode == 13) {
                        notifyCovered();
                    }
                } else if (event.getEventTime() - touchDownTime < 300) {
                    tapAt(event.getX(), event.getY(), point);
                }
                eventMode = 0;
                areaPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                eventMode = 0;
                areaPressed = false;
                break;
            // Event times run from device uptime in milliseconds, so after the reset below the up
            // event's time minus 0 is far past 300 ms and the 300 ms tap test fails.
            default:
                // a second finger: the gesture is no tap
                touchDownTime = 0;
                break;
        }
        // Every event is consumed so this view keeps getting the move and up events of the
        // gesture.
        requestRender();
        return true;
    }

    private void tapAt(float x, float y, float[] point) {
        // The spot mode ends here whether or not a spot listener is set, so no room is looked up.
        if (cleanMode == 3) {
            if (renderer.coverNavigationPoint(x, y) && spotDetectListener != null) {
                spotDetectListener.onWallCoverSpot();
            }
            return;
        }
        if (roomListener == null) {
            return;
        }
        // A hit on a drawn room area wins; otherwise the room is taken from the grid cell under
        // the point.
        byte roomId = renderer.selectRoomAt(point[0], point[1]) != null ? renderer.getSelectedRoomId()
                : renderer.selectRoomCellAt(point[0], point[1]);
        // Id 0 is taken as no room, so taps on empty floor or outside the map do nothing.
        if (roomId == 0) {
            return;
        }
        if (cleanMode == 22 || cleanMode == 23) {
            // The room's selected flag is flipped and the listener gets its new state.
            roomListener.onRoomSelect(roomId, renderer.toggleSelectedRoomFlag());
        } else if (cleanMode == 24) {
            // Screen pixels, not map units, go to the listener; with a 1000-pixel-high view a tap
            // at y 600 passes 1, at y 400 passes 0.
            roomListener.onRoomTouch(new int[]{(int) x, (int) y}, roomId, y > getHeight() / 2f ? 1 : 0);
        } else if (selectingRoom && roomEnableEdit) {
            roomListener.onRoomSelect(roomId, renderer.toggleSelectedRoomFlag());
        }
    }

    private void notifyCovered() {
        // Each listener is tested on its own, so one release can report several covered positions.
        if (robotPoseDetectListener != null && renderer.isCovered(renderer.getRobotPose())) {
            robotPoseDetectListener.onWallCoverPoint();
        }
        // The navigation pose is checked first so no spot test runs before a spot has been set.
        if (spotDetectListener != null && renderer.getNavigationPose() != null
                && renderer.isCovered(renderer.getNavigationPoint())) {
            spotDetectListener.onWallCoverSpot();
        }
        if (chargeBaseDetectListener != null && renderer.isCovered(renderer.getAreaPose())) {
            chargeBaseDetectListener.onWallCoverChargeBase();
        }
    }

    public MapRenderer getRenderer() {
        return renderer;
    }

    public List<AreaByteInfo> getAreaByteInfo() {
        return renderer.getAreaInfos();
    }

    public Vector<float[]> getAreaData() {
        // The selection is dropped and redrawn before the points are read, so the caller gets the
        // area points with no area still marked as pressed.
        renderer.clearSelection();
        requestRender();
        return renderer.getAreaPoints();
    }

    public int getRoomCount(boolean isPlan) {
        return renderer.countAreas(isPlan);
    }

    public void setAreaEdit(boolean edit) {
        editing = edit;
        renderer.setAreaEdit(edit);
        requestRender();
    }

    public void setIsSelectRoom(boolean select) {
        selectingRoom = select;
        renderer.setSelectRoomMode(select);
        requestRender();
    }

    public void setRoomEnableEdit(boolean enable) {
        roomEnableEdit = enable;
    }

    public int getCleanMode() {
        return cleanMode;
    }

    public int getEventMode() {
        return eventMode;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isSelectingRoom() {
        return selectingRoom;
    }

    /**
     * Listeners are cleared first, so taps that still arrive reach none; the renderer is released
     * afterwards.
     */
    public void destroy() {
        mapDataParseListener = null;
        robotPoseDetectListener = null;
        spotDetectListener = null;
        chargeBaseDetectListener = null;
        roomListener = null;
        renderer.release();
    }

    public void refresh() {
        renderer.restoreArea();
        requestRender();
    }

    /**
     * GLSurfaceView needs onPause and onResume from the host's own lifecycle to give up and
     * rebuild its GL context; these two pass them on.
     */
    public void suspendDrawing() {
        onPause();
    }

    public void prepare() {
        onResume();
    }

    /**
     * The kept path is cleared too, so the next pose starts a new line instead of joining the old
     * map's path.
     */
    public void resetMap() {
        renderer.resetMap();
        path.clear();
        requestRender();
    }

    public void clearMap() {
        renderer.clearAreaPool();
        requestRender();
    }

    public void updateView() {
        renderer.updateModelMatrix();
        requestRender();
    }

    public void refreshMap() {
        requestRender();
    }

    public float[] getSettingNavigationPose() {
        return renderer.getNavigationPose();
    }

    public void setRobotPose(RobotPoseInfo pose) {
        renderer.setRobotPose(new float[]{pose.getPoseX(), pose.getPoseY(), pose.getPosePhi()});
    }

    /** Room-choice mode sends the pose alone; it extends the drawn path. */
    public void updatePath(RobotPoseInfo pose) {
        // The pose's update byte becomes the point's flag, so flag 0 starts a new run; the list
        // keeps growing until resetMap or setHistoryPoints clears it.
        path.add(new PathPoint(pose.getPoseX(), pose.getPoseY(), pose.getUpdate()));
        renderer.setPathList(path);
        setRobotPose(pose);
        requestRender();
    }

    public void setHistoryPoints(List<HistoryPointInfo> points) {
        // The history replaces the whole path; a null list leaves it empty.
        path.clear();
        if (points != null) {
            for (HistoryPointInfo p : points) {
                path.add(new PathPoint(p));
            }
        }
        renderer.setPathList(path);
    }

    public void setMapHeadInfo(MapHeadInfo head) {
        renderer.loadMap(head.getSizeX(), head.getSizeY(), head.getMaxX(), head.getMaxY(),
                head.getMinX(), head.getMinY(), head.getResolution(), head.getMap());
    }

    public void setCleanPlanInfo(CleanPlanInfo info) {
        renderer.setCleanPlan(info.getCleanRoomList());
    }

    public void setChargeInfo(RobotChargeInfo info) {
        renderer.setAreaPose(new float[]{info.getPoseX(), info.getPoseY(), info.getPosePhi()});
    }

    public void setSpotInfo(SpotInfo info) {
        renderer.setNavigationPoint(new float[]{info.getPoseX(), info.getPoseY(), 0f});
    }

    /** Walls (wall true) or no-go areas into the renderer's two area lists. */
    public void setAreaList(boolean wall, AreaListInfo2 list) {
        Vector<Integer> ids = new Vector<>();
        Vector<Integer> types = new Vector<>();
        Vector<float[]> points = new Vector<>();
        for (AreaListInfo2.AreaDataInfo area : list.getAreaInfoList()) {
            // Points are interleaved, so an area of 3 points gives [x0, y0, x1, y1, x2, y2] of
            // length 6.
            float[] xy = new float[area.getCount() * 2];
            for (int i = 0; i < area.getCount(); i++) {
                xy[2 * i] = area.getXs()[i];
                xy[2 * i + 1] = area.getYs()[i];
            }
            // The ids, types and points vectors stay parallel: index i in each is the same area.
            ids.add(area.getId());
            types.add(area.getType());
            points.add(xy);
        }
        renderer.updateAreaData(wall, ids.size(), ids, types, points);
    }

    public void setChainPoints(List<CleanRoomChain.ChainPoint> points) {
        renderer.setChainData(points);
    }

    /** The rooms the plan cleans, as RoomEnableInfo bytes. */
    public void setRoomData(byte[] data) {
        // RoomEnableInfo reads its ints in the buffer's order, here the device's native order; a
        // count that does not fit throws IllegalArgumentException out of this call.
        ByteBuffer in = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        // Rewinding to 0 after the put makes parsing start at the first byte instead of at the
        // end.
        in.put(data).position(0);
        renderer.setMapSelectRoom(new RoomEnableInfo(in).getEnableRoomIds());
        requestRender();
    }

    /**
     * Unlike setCleanMode, this also switches the renderer's edit mode.
     */
    public void setCurrentCleanMode(int mode, boolean isClean) {
        cleanMode = mode;
        renderer.setViewMode(mode);
        renderer.setEditMode(isClean);
        requestRender();
    }

    public void setCleanMode(int mode) {
        cleanMode = mode;
        renderer.setViewMode(mode);
        requestRender();
    }

    /** Shows the rooms of the set as selected, the others not. */
    public void setMapSelectRoom(Set<Byte> rooms) {
        renderer.setMapSelectRoom(rooms);
        requestRender();
    }

    public void clearSelectRoom() {
        // An empty set marks every room unselected.
        setMapSelectRoom(new HashSet<Byte>());
    }

    public void setCurrentCleanPlanId(int cleanPlanId) {
        currentCleanPlanId = cleanPlanId;
    }

    public int getCurrentCleanPlanId() {
        return currentCleanPlanId;
    }

    /** Adds one area of the shape to the plan's or the clean's areas (RobotMapApi.applyCleanMode counts them first). */
    public void setDisplayMode(boolean isPlan, int shapeType) {
        renderer.addAreaRect(isPlan, shapeType);
        requestRender();
    }

    public void setRoomSelection(boolean chooseRoom, int currentRoomId, Vector<Integer> selectRoomIds,
                                 Vector<Integer> mixRoomIds, Vector<float[]> mixAreas) {
        setIsSelectRoom(chooseRoom);
        // The current room is marked selected whether or not choice mode is on.
        renderer.setRoomSelected(currentRoomId, true);
        // Without mix areas the renderer's area lists are left as they were; otherwise they go
        // into the list setAreaList fills for walls, with mixRoomIds as ids and selectRoomIds in
        // the type slot.
        if (mixAreas != null) {
            renderer.updateAreaData(true, mixAreas.size(), mixRoomIds, selectRoomIds, mixAreas);
        }
    }

    public void setRoomText(String text) {
        renderer.setRoomName(text);
        requestRender();
    }

    public float[] screenToMap(float x, float y) {
        return renderer.screenToMapMeters(x, y);
    }

    public float[] mapToScreen(float x, float y) {
        return renderer.toViewPoint(x, y);
    }

    public void setMapDataParseListener(MapDataParseListener listener) {
        mapDataParseListener = listener;
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener listener) {
        robotPoseDetectListener = listener;
    }

    public void setSpotDetectListener(SpotDetectListener listener) {
        spotDetectListener = listener;
    }

    public void setChargeBaseDetectListener(ChargeBaseDetectListener listener) {
        chargeBaseDetectListener = listener;
    }

    public void setRoomListener(RoomListener listener) {
        roomListener = listener;
    }
}
