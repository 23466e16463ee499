/*
 * Renders a robot's map and its overlays with OpenGL ES 2.0 on a GLSurfaceView, and converts
 * points between screen pixels, map units and world units for touch handling. The GL thread calls
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame, while other callers push map data, poses,
 * paths, room plans and area shapes through setters, many of which hold renderLock so a frame is
 * not drawn while a layer is being changed. Every layer shares one shader program and one view
 * matrix built from zoom and translation. Editable areas live in two fixed sets of ten AreaMap
 * slots; a slot counts as free when its edit state is -1. Map units are world units times
 * UNIT_LENGTH divided by the resolution that loadMap stores.
 */
package map.render;

import app.areamap.gl.ShaderLoader;
import app.areamap.AreaMap;
import app.areamap.MapLayer;
import app.areamap.NavigationLayer;
import app.areamap.PathLayer;
import app.areamap.PoseLayer;
import app.areamap.RobotLayer;
import app.areamap.RoomTexture;
import app.areamap.RouteLayer;
import app.areamap.SelectionLayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.CleanRoomChain;
import com.mivevo2.bean.PathPoint;
import com.mivevo2.glview.GlobalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "a";
    private static final int VERTEX_SHADER_RES = R.raw.map_vertex;
    private static final int FRAGMENT_SHADER_RES = R.raw.map_fragment;

    /**
     * Selects which layers onDrawFrame draws and which area list is active; getActiveList uses
     * areaPool only when this is 4.
     */
    private int viewMode;
    private int program; // 着色器程序
    private int aPositionLoc; // 顶点坐标
    private int aCoordinateLoc; // 纹理坐标
    private int aColorLoc; // 颜色
    private int aPointSizeLoc; // 点大小
    private int aMatrixLoc; // 矩阵
    // 地图
    private float zoom = 1.6F; //缩放
    private float translateX = 0;
    private float translateY = 0;
    private float rotation = 0F;
    private PointF origin = new PointF(0.0f, 0.0f); //地图原点
    private float resolution  = 0.05F;
    private List<RoomTexture> rooms;
    /**
     * Both this and squareSize hold the larger surface side; the viewport is a square of this
     * size, so parts of it fall off screen on the shorter axis.
     */
    public int maxSide;
    public int squareSize;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Built only by updateModelMatrix from zoom and translate; the setters for those fields leave
     * it unchanged until that method runs again.
     */
    public float[] viewMatrix; // 模型矩阵
    private boolean showAreas = false; // 显示区域
    private boolean isAreaEdit = false;
    /**
     * The item a later applyToPressed drag acts on; set by detectPress and pressAreaItem and kept
     * until another press replaces it.
     */
    private AreaMap pressedItem;

    /**
     * Nudge added to both coordinates of a new area's start point so repeated additions at an
     * unchanged view do not stack exactly on top of each other.
     */
    private float blinkOffset = 0.f;
    private boolean isEditMode = false;
    private boolean isSelectRoom = false;
    private int pendingIndex;
    /**
     * Robot position in map units, written by setRobotPose and passed to AreaMap.init and
     * initFromServer.
     */
    private float[] robotPose = new float[2];
    private float[] navigationPoint = new float[2];
    private float[] areaPose = new float[2];
    /**
     * Per-frame copy of viewMatrix so every layer in one frame gets the same matrix values.
     */
    private float[] drawMatrix = new float[16];
    /**
     * Map point of the surface centre from the previous getBlinkPoint call, compared to decide
     * whether the offset keeps growing.
     */
    private float[] blinkBase = new float[2];

    // 图形
    private Context context;
    private MapLayer mapLayer;
    private PathLayer pathLayer;
    private RouteLayer routeLayer;
    private RobotLayer robotLayer;
    private PoseLayer poseLayer;
    private NavigationLayer navigationLayer;
    private SelectionLayer selectionLayer;
    /**
     * Area slots used when isPlan is false or the view mode is 4; areaList serves the other cases.
     */
    private List<AreaMap> areaPool;
    private List<AreaMap> areaList;
    /**
     * Guards layer data shared between the GL thread and callers; it is reentrant, so a locked
     * method can call another locked method safely.
     */
    private ReentrantLock renderLock;

    public MapRenderer(Context ctx) {
        context = ctx;
        // The matrix must exist before any coordinate conversion or frame runs, since both read
        // viewMatrix without a null check.
        updateModelMatrix();

        mapLayer = new MapLayer(ctx);
        pathLayer = new PathLayer(ctx);
        routeLayer = new RouteLayer(ctx);
        robotLayer = new RobotLayer(ctx);
        poseLayer = new PoseLayer(ctx);
        navigationLayer = new NavigationLayer(ctx);
        selectionLayer = new SelectionLayer(ctx);

        areaPool = new ArrayList<>();
        // Each slot gets its index as z-order, which detectPress later logs; ten slots cap how
        // many areas of each kind can exist at once.
        for (int i = 0; i < 10; i++) {
            AreaMap item = new AreaMap(ctx);
            item.setZOrder(i);
            areaPool.add(item);
        }
        areaList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AreaMap item = new AreaMap(ctx);
            item.setZOrder(i);
            areaList.add(item);
        }
        rooms = new ArrayList<>();

        renderLock = new ReentrantLock();
    }

    /**
     * Must run on the GL thread with a current context; the attribute and uniform handles it
     * stores are passed to every layer's draw call.
     */
    private void initProgram() {
        // 创建着色器程序
        program = ShaderLoader.createProgram(context.getResources(),
                VERTEX_SHADER_RES, FRAGMENT_SHADER_RES);
        // 获取顶点着色器、片段着色器变量／参数
        aPositionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        aCoordinateLoc = GLES20.glGetAttribLocation(program, "aCoordinate");
        aColorLoc = GLES20.glGetAttribLocation(program, "aColor");
        aPointSizeLoc = GLES20.glGetUniformLocation(program, "aPointSize");
        aMatrixLoc = GLES20.glGetUniformLocation(program, "aMatrix");
    }

    /* Layer Functions*/
    private void drawItems() {
        drawEditItems(areaList);
        if(viewMode == 4  || viewMode == 13){
            drawEditItems(areaPool);
        }

        if(viewMode == 3 || viewMode == 13){
            navigationLayer.draw(aPositionLoc, aCoordinateLoc);//导航点
        }
        if (showAreas && isEditMode) {
            if(viewMode == 13 || viewMode == 26){
                updateItems(areaList);
            }
            if(viewMode == 4){
                updateItems(areaPool);
            }
        }
    }

    /**
     * Each room gets the current zoom before drawing, so its texture scale follows the view on
     * every frame.
     */
    private void drawRooms() {

        for (RoomTexture room : rooms) {
            room.setScale(zoom);
            room.draw(aPositionLoc, aCoordinateLoc, viewMode);
        }
    }

    // 屏幕中心对应的地图点，位置不变时加上逐步增大的偏移，避免新区域完全重叠
    private float[] getBlinkPoint() {
        // The surface centre is passed in screen pixels and then shifted by the centring offset
        // inside screenToMapPoint.
        float[] point = screenToMapPoint(surfaceWidth / 2f, surfaceHeight / 2f);
        // Exact float equality holds when the view has not moved between calls, since the same
        // matrix and centre give the same result.
        if (point[0] == blinkBase[0] && point[1] == blinkBase[1]) {
            // The offset climbs by 0.05 per repeated call and returns to 0 once it passes 0.5, so
            // about ten areas added at one view get distinct start points before the pattern
            // repeats.
            blinkOffset += 0.05f;
            if (blinkOffset > .5) {
                blinkOffset = 0;
            }
        } else {
            blinkOffset = 0;
        }
        float[] result = new float[2];
        result[0] = point[0] + blinkOffset;
        result[1] = point[1] + blinkOffset;
        blinkBase = point;
        return result;
    }

    /**
     * Only slots in use, edit state other than -1, get a size label, scaled by the current zoom.
     */
    private void updateItems(List<AreaMap> list) {
        for (AreaMap item : list) {
            if (item.getEditState() != -1) {
                item.setViewScale(zoom);
                item.drawSizeLabel(aPositionLoc, aCoordinateLoc);
            }
        }
    }

    /**
     * Handles and markers are drawn only for the enabled item and only while area editing is on;
     * other in-use items show just their shape and corner points.
     */
    private void drawEditItems(List<AreaMap> list) {
        if (isEditMode) {
            for (AreaMap item : list) {
                if (item.getEditState() != -1) {
                    item.drawShape(aPositionLoc, aCoordinateLoc);
                    item.drawPoints(aPositionLoc, aColorLoc, aPointSizeLoc, zoom);
                    if (isAreaEdit && item.isEnabled()) {
                        item.drawEditMarkers(aPositionLoc, aCoordinateLoc);
                        item.drawEditHandles(aPositionLoc, aCoordinateLoc);
                    }
                }
            }
        }
    }

    // 刷新画面数据
    @Override
    public void onDrawFrame(GL10 gl10) {
        // Held for the whole frame so setters on other threads cannot change layer data mid-draw.
        renderLock.lock();

        // 清除颜色和深度缓冲
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The copied matrix is what both the shared uniform and pathLayer receive for this frame.
        System.arraycopy(viewMatrix, 0, drawMatrix, 0, drawMatrix.length);
        // 启用着色器
        GLES20.glUseProgram(program);
        // 将矩阵数据传入顶点着色器
        GLES20.glUniformMatrix4fv(aMatrixLoc, 1, false, drawMatrix, 0);

        // 加载顶点数据和颜色数据
        mapLayer.draw(aPositionLoc, aCoordinateLoc);

        // Path, pose and robot layers are skipped for view modes 20 and above.
        if(viewMode < 20) {
            pathLayer.draw(drawMatrix,aPositionLoc, aPointSizeLoc, zoom); //绘制行走路线
        }

        // 启用着色器
        GLES20.glUseProgram(program);
        // 将矩阵数据传入顶点着色器
        GLES20.glUniformMatrix4fv(aMatrixLoc, 1, false, drawMatrix, 0);
        // The program and matrix uniform are bound again after pathLayer.draw, which gets the
        // matrix as an argument, so the layers below do not depend on GL state it leaves.
        if(viewMode < 20) {
            poseLayer.draw(aPositionLoc, aCoordinateLoc);//预留绘制机器人位置图层
            robotLayer.draw(aPositionLoc, aCoordinateLoc);//机器人
        }

        drawItems();

        // Rooms are drawn in every mode except 20, and the route layer is always drawn last in the
        // frame.
        if(viewMode != 20){
            drawRooms();
        }

        routeLayer.draw(aPositionLoc, aCoordinateLoc);//绘制清扫路线规划

        renderLock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        Logger2.debug("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + surfaceWidth + "   ,mHeight  " + surfaceHeight);
        //设置视口，视口是可以选择屏幕中一个矩形来渲染我们的OpenGL ES内容
        //视口变换根据视口变换之前的顶点位置(裁剪坐标系)和视口大小，
        //计算并生成顶点在视口中的2D坐标
        if(surfaceWidth >= surfaceHeight){
            squareSize = surfaceWidth;
            maxSide = surfaceWidth;
        }else{
            squareSize = surfaceHeight;
            maxSide = surfaceHeight;
        }


        // 设置视图位置
        Logger2.info(TAG, "onSurfaceChanged width : " + width + ", height : " + height);
        // The viewport is a square of the larger side, centred by a negative offset on the shorter
        // axis; for 1080 by 1920, offsetX is (1080 - 1920) / 2 = -420 and the viewport is (-420,
        // 0, 1920, 1920), keeping the map's aspect ratio undistorted.
        int offsetX = 0;
        int offsetY = 0;
        if (width < height) {
            offsetX = (width - height) / 2;
            width = height;
        } else {
            offsetY = (height - width) / 2;
            height = width;
        }

        //以当前SurfaceView的最左下角的位置为原点，width和height为需要绘制的长和宽，
        // 这样那四个值对横竖屏切换也有效
        // 设置视图范围
        GLES20.glViewport(offsetX, offsetY, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Runs whenever a GL context is created, so the program and every layer's buffers are
        // rebuilt here rather than in the constructor.
        renderLock.lock();

        Logger2.info(TAG, "onSurfaceCreated");
        //设置背景，白色
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        initProgram();

        pathLayer.initBuffers();
        robotLayer.init();
        poseLayer.init();
        navigationLayer.init();
        selectionLayer.init();
        routeLayer.initBuffers();

        // Clearing the layers of all twenty area slots keeps them from holding layer state from an
        // earlier surface.
        for (AreaMap item : areaPool) {
            item.clearLayers();
        }
        for (AreaMap item : areaList) {
            item.clearLayers();
        }
        renderLock.unlock();
    }

    /**
     * Returns the live array in map units, so later calls to setNavigationPoint or
     * coverNavigationPoint change what the caller holds.
     */
    public float[] getNavigationPoint() {
        return navigationPoint;
    }

    /* User Functions */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotateZ) {
        this.rotation = rotateZ;
    }

    /**
     * Keeps the angle within -180 to 180: from 170 adding 30 gives 200, (200 + 360) % 360 is 200,
     * which is above 180, so the result is -160.
     */
    public void rotateBy(float degree) {
        rotation += degree;
        rotation = (rotation + 360) % 360;
        if (rotation > 180) {
            rotation -= 360;
        }
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Stores only; call updateModelMatrix afterwards for the new zoom to reach the drawn view.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getTranslateX() {
        return translateX;
    }

    /**
     * Stores only; the translation reaches viewMatrix when updateModelMatrix runs.
     */
    public void setTranslateX(float tx) {
        this.translateX = tx ;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float ty) {
        this.translateY = ty ;
    }

    /**
     * Read under the lock so the bitmap is not taken while loadMap or resetMap is replacing map
     * data.
     */
    public Bitmap getBitmap() {
        renderLock.lock();

        Bitmap bm = mapLayer.getBitmap();

        renderLock.unlock();

        return bm;
    }

    public float[] getMapBuffer() {
        renderLock.lock();

        float[] mapBuffer = mapLayer.getMapBuffer();

        renderLock.unlock();

        return mapBuffer;
    }

    public float[] getRobotPose() {
        return robotPose;
    }

    public float[] getAreaPose() {
        return areaPose;
    }

    /**
     * Returns the id of the first selected room, or 0 when none is selected.
     */
    public byte getSelectedRoomId() {
        for (RoomTexture room : rooms) {
            if (room.getSelected()) {
                return room.getDrawMode();
            }
        }
        return 0;
    }

    public float[] getNavigationPose() {
        return navigationLayer.getPose();
    }

    public void clearRoomSelection() {
        for (RoomTexture room : rooms) {
            room.setPressed(false);
        }
    }

    /**
     * Flips the pressed state of the first selected room and returns the new state; returns true
     * when no room is selected.
     */
    public boolean toggleSelectedRoom() {
        for (RoomTexture room : rooms) {
            if (room.getSelected()) {
                room.setPressed(!room.getPressed());
                return room.getPressed();
            }
        }
        return true;
    }

    /**
     * Flips the enabled flag of the first selected room and returns it; returns false when no room
     * is selected.
     */
    public boolean toggleSelectedRoomFlag() {
        for (RoomTexture room : rooms) {
            if (room.getSelected()) {
                room.setEnabled(!room.getEnabled());
                return room.getEnabled();
            }
        }
        return false;
    }

    /**
     * Collects each slot that is in use or was filled from the server; a server slot no longer in
     * use is reported with count 0, a shape of type 2 with 2 points and any other shape with 4.
     */
    public List<AreaByteInfo> getAreaInfos() {
        List<AreaByteInfo> list = new ArrayList<>();
        List<AreaMap> activeList = getActiveList(viewMode);
        for (AreaMap item : activeList) {
            if (item.getEditState() != -1 || item.isInitialized()) {
                AreaByteInfo info = new AreaByteInfo();
                int count = item.getEditState() == -1 && item.isInitialized() ? 0
                        : item.getShapeType() == 2 ? 2 : 4;
                info.setId(item.getId());
                info.setType(item.getCleanType());
                info.setCount(count);
                float[] infoFloat = info.getPoint();
                float[] points = item.getPose();
                int j = 0;
                // Every pose value is converted from map units back to world units by multiplying
                // by resolution / UNIT_LENGTH, the reverse of the scaling used on input.
                for (int i = 0; i < points.length; i++) {
                    infoFloat[j++] = points[i] * resolution / GlobalView.UNIT_LENGTH;
                }
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Each entry is laid out as id, clean type, point count, then the points in world units; a
     * four-point area gives 3 + 4 * 2 = 11 floats, a deleted server area just 3.
     */
    public Vector<float[]> getAreaPoints() {
        Vector<float[]> result = new Vector<>();
        List<AreaMap> activeList = getActiveList(viewMode);
        for (AreaMap item : activeList) {
            if (item.getEditState() != -1 || item.isInitialized()) {
                int count = item.getEditState() == -1 && item.isInitialized() ? 0
                        : item.getShapeType() == 2 ? 2 : 4;
                int j = 0;
                float[] tempF = new float[count * 2 + 3];
                float[] points = item.getPose();
                tempF[j++] = item.getId();
                tempF[j++] = item.getCleanType();
                tempF[j++] = count;
                for (int i = 0; i < count * 2; i++) {
                    tempF[j++] = points[i] * resolution / GlobalView.UNIT_LENGTH;
                }
                Logger2.info(TAG, "tempF : " + Arrays.toString(tempF));
                result.add(tempF);
            }
        }
        return result;
    }

    /**
     * True when any slot of the active list is in use or server-filled and is also marked
     * selectable.
     */
    public boolean hasEditableArea() {
        List<AreaMap> activeList = getActiveList(viewMode);
        for (AreaMap item : activeList) {
            if ((item.getEditState() != -1 || item.isInitialized()) && item.isSelectable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMapLoaded() {
        return mapLayer.isLoaded();
    }

    /**
     * Null checks guard each layer and slot; the path, route, navigation and selection layers are
     * not released here.
     */
    public void release() {
        if (mapLayer != null) {
            mapLayer.release();
        }
        if (robotLayer != null) {
            robotLayer.release();
        }
        if (poseLayer != null) {
            poseLayer.release();
        }
        if (areaPool != null) {
            for (AreaMap item : areaPool) {
                if (item != null) {
                    item.release();
                }
            }
        }
        if (areaList != null) {
            for (AreaMap item : areaList) {
                if (item != null) {
                    item.release();
                }
            }
        }
    }

    /**
     * Counts slots in use, edit state other than -1, in the list chosen by isPlan.
     */
    public int countAreas(boolean isPlan) {
        List<AreaMap> items = getItemList(isPlan);
        int count = 0;
        for (AreaMap item : items) {
            if (item.getEditState() != -1) {
                count++;
            }
        }
        return count;
    }

    public void updateRoomCleanTypes(List<CleanPlanInfo.RoomCleanPlan.CleanRoomInfo> cleanRoomsForRouter) {
        renderLock.lock();
        Logger2.info(TAG, "updateCleanPlanSelect");
        for (RoomTexture room : rooms) {
            for (CleanPlanInfo.RoomCleanPlan.CleanRoomInfo cleanRoom : cleanRoomsForRouter) {
                if (room.getDrawMode() == cleanRoom.getRoomId()) {
                    Logger2.info(TAG, "cleanRoom.getCleanType : " + (int) cleanRoom.getCleanType());
                    break;
                }
            }
        }
        renderLock.unlock();
    }

    /**
     * Clears map, path, route, robot and pose layers under the lock; rooms, area slots and the
     * navigation point are left as they are.
     */
    public void resetMap() {
        Logger2.info(TAG, "resetMap");
        renderLock.lock();

        mapLayer.reset();
        pathLayer.reset();
        routeLayer.reset();
        robotLayer.reset();
        poseLayer.reset();

        renderLock.unlock();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Returns every slot to the free state, edit state -1 with id -1, and drops its stored server
     * pose, so restoreArea can no longer bring it back; the blink offset restarts at 0.
     */
    public void resetItems(List<AreaMap> items) {
        renderLock.lock();
        for (AreaMap item : items) {
            item.setEditState(-1);
            item.setId(-1);
            item.setInitialized(false);
            item.setServerPose(null);
        }
        blinkOffset = 0;
        renderLock.unlock();
    }

    /**
     * The map layer gets the current view mode first, then every room is disabled here while
     * marked selected in the map layer.
     */
    public void resetSelectRoom() {
        renderLock.lock();
        Logger2.debug(TAG, "resetSelectRoom: ---- " + rooms.size());
        mapLayer.setViewMode(viewMode);
        for (RoomTexture room : rooms) {
            room.setEnabled(false);
            mapLayer.setRoomSelected(room.getDrawMode(), true);
        }
        renderLock.unlock();
    }

    /**
     * Each slot is disabled; slots without a server pose become free, and the others get a fresh
     * copy of the server pose so later edits to the pose do not alter the stored one.
     */
    public void restoreArea() {
        Logger2.info(TAG, "restoreArea");
        List<AreaMap> activeList = getActiveList(viewMode);
        for (AreaMap item : activeList) {
            item.setEnabled(false);
            if (!item.isInitialized() || item.getServerPose() == null) {
                item.setEditState(-1);
            } else {
                item.setEditState(0);
                float[] pose = new float[item.getServerPose().length];
                System.arraycopy(item.getServerPose(), 0, pose, 0, item.getServerPose().length);
                item.setPose(pose);
                item.updateLayers(pose);
            }
        }
    }

    /**
     * Checks areaList only, whatever the view mode; pose[0] and pose[4] serve as left and right x
     * and pose[1] and pose[5] as top and bottom y, each widened by 0.2 world units converted to
     * map units.
     */
    private boolean isPointInArea(float x, float y) {
        for (AreaMap room : areaList) {
            if (room.getEditState() != -1) {
                float mPadding = (GlobalView.UNIT_LENGTH * 0.2F) / resolution;
                float[] pose = room.getPose();
                if (x >= pose[0] - mPadding && x <= pose[4] + mPadding && y <= pose[1] + mPadding && y >= pose[5] - mPadding) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Disables every in-use slot of the active list, leaving their shapes and edit states
     * unchanged.
     */
    public void clearSelection() {
        List<AreaMap> activeList = getActiveList(viewMode);
        for (AreaMap item : activeList) {
            if (item.getEditState() != -1) {
                item.setEnabled(false);
            }
        }
    }

    public void clearNavigationPath() {
        renderLock.lock();
        navigationLayer.clear();
        renderLock.unlock();
    }

    /**
     * translateM post-multiplies, so the translation is scaled by zoom; dividing by zoom first
     * leaves a net clip-space shift of translate times UNIT_LENGTH, with zoom 2 and translateX 0.5
     * giving 2x + 0.5 * UNIT_LENGTH. Rotation is not part of this matrix.
     */
    public void updateModelMatrix() {
        if (viewMatrix == null) {
            viewMatrix = new float[16];
        }
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.scaleM(viewMatrix, 0, zoom, zoom, 1);
        Matrix.translateM(viewMatrix, 0, translateX * GlobalView.UNIT_LENGTH/zoom , translateY * GlobalView.UNIT_LENGTH /zoom , 0);
    }

    /**
     * Restores the constructor's zoom of 1.6 and zero translation and rebuilds the matrix right
     * away.
     */
    public void resetView() {
        zoom = 1.6F;
        translateX = 0F;
        translateY = 0F;
        updateModelMatrix();
    }

    /**
     * Clears every room's selection, then selects the first room whose hit test returns a pose;
     * returns that pose or null when no room is hit.
     */
    public float[] selectRoomAt(float x, float y) {
        for (RoomTexture room : rooms) {
            room.setSelected(false);
        }
        float[] roomPose = null;
        for (RoomTexture room : rooms) {
            roomPose = room.hitTest(x, y);
            if (roomPose != null) {
                room.setSelected(true);
                break;
            }
        }
        return roomPose;
    }

    /**
     * Like selectRoomAt, but by the map cell under the point (map units): its room becomes the
     * selected one. Returns the room's id, or 0 when the cell holds no room of the plan.
     */
    public byte selectRoomCellAt(float x, float y) {
        // A cell id of 0 selects no room, so the call below then returns 0.
        byte roomId = mapLayer.roomAt(x, y);
        for (RoomTexture room : rooms) {
            room.setSelected(roomId != 0 && room.getDrawMode() == roomId);
        }
        return getSelectedRoomId();
    }

    /** Whether an edited wall or area holds the point (map units). */
    public boolean isCovered(float[] point) {
        return isPointInArea(point[0], point[1]);
    }

    /**
     * Route chains are swapped under the lock so onDrawFrame never sees a partly set route.
     */
    public void setChainData(List<CleanRoomChain.ChainPoint> chains) {
        renderLock.lock();
        routeLayer.setChains(chains);
        renderLock.unlock();
    }

    /**
     * Takes a world-unit pose of at least three values; the stored point is in map units, and the
     * caller's third value is overwritten with pi/2 before the layer gets the array.
     */
    public void setNavigationPoint(float[] pose) {
        renderLock.lock();
        navigationPoint[0] = pose[0] * GlobalView.UNIT_LENGTH/resolution;
        navigationPoint[1] = pose[1] * GlobalView.UNIT_LENGTH/resolution;
        pose[2] = 1.5707964F;
        navigationLayer.setPose(pose);
        Logger2.info(TAG, "updateNavigationPoint -> pose : " + Arrays.toString(pose));
        renderLock.unlock();
    }

    /**
     * Takes world units, converts them to map units, applies the column-major view matrix, then
     * maps clip space to pixels of the square viewport and subtracts the centring offset, the
     * inverse of screenToMapPoint.
     */
    public float[] toViewPoint(float x, float y) {
        x = x * GlobalView.UNIT_LENGTH/resolution;
        y = y * GlobalView.UNIT_LENGTH/resolution;
        float[] change = new float[16];
        System.arraycopy(viewMatrix, 0, change, 0, 16);
        float coverX = change[0] * x + change[4] * y + change[8] * 0 + change[12] * 1;
        float coverY = change[1] * x + change[5] * y + change[9] * 0 + change[13] * 1;
        Logger2.info(TAG, "glPointToViewPoint -> coverX : " + coverX + ", coverY : " + coverY);
        return new float[]{(coverX + 1) * squareSize / 2 - (squareSize - surfaceWidth) / 2f,
                (1 - coverY) * squareSize / 2 - (squareSize - surfaceHeight) / 2f};
    }

    /**
     * Adds back the viewport's centring offset, maps pixels of the square to clip space from -1 to
     * 1 with y flipped, then applies the inverse view matrix; for 1080 by 1920 the centre 540, 960
     * becomes clip 0, 0.
     */
    public float[] screenToMapPoint(float x, float y) {
        x += (squareSize - surfaceWidth) / 2f;
        y += (squareSize - surfaceHeight) / 2f;
        float nx = x / squareSize * 2 - 1;
        float ny = 1 - y / squareSize * 2;
        float[] inverted = new float[16];
        Matrix.invertM(inverted, 0, viewMatrix, 0);
        return new float[]{inverted[0] * nx + inverted[4] * ny + inverted[8] * 0 + inverted[12] * 1,
                inverted[1] * nx + inverted[5] * ny + inverted[9] * 0 + inverted[13] * 1};
    }

    /**
     * Gives the same result as screenToMapPoint for the same input.
     */
    public float[] screenToMapPointAlt(float x, float y) {
        x += (squareSize - surfaceWidth) / 2f;
        y += (squareSize - surfaceHeight) / 2f;
        float nx = x / squareSize * 2 - 1;
        float ny = 1 - y / squareSize * 2;
        float[] inverted = new float[16];
        Matrix.invertM(inverted, 0, viewMatrix, 0);
        return new float[]{inverted[0] * nx + inverted[4] * ny + inverted[8] * 0 + inverted[12] * 1,
                inverted[1] * nx + inverted[5] * ny + inverted[9] * 0 + inverted[13] * 1};
    }

    /**
     * Converts the map-unit result to world units by multiplying by resolution / UNIT_LENGTH.
     */
    public float[] screenToMapMeters(float x, float y) {
        float[] point = screenToMapPoint(x, y);
        return new float[]{point[0] * resolution/ GlobalView.UNIT_LENGTH, point[1] * resolution/ GlobalView.UNIT_LENGTH};
    }

    /**
     * Returns true and leaves the navigation point unchanged when the touch lands inside an in-use
     * area of areaList; otherwise stores the point in map units, gives the layer a world-unit pose
     * facing pi/2 and returns false.
     */
    public boolean coverNavigationPoint(float x, float y) {
        float[] viewPoint = screenToMapPoint(x, y);
        Logger2.info(TAG, "coverNavigationPoint===========: " + Arrays.toString(viewPoint));
        if (isPointInArea(viewPoint[0], viewPoint[1])) {
            return true;
        }
        renderLock.lock();
        navigationPoint[0] = viewPoint[0];
        navigationPoint[1] = viewPoint[1];
        float[] points = {viewPoint[0]*resolution/ GlobalView.UNIT_LENGTH, viewPoint[1]*resolution/GlobalView.UNIT_LENGTH, 1.5707964F};
        navigationLayer.setPose(points);
        renderLock.unlock();
        return false;
    }

    /**
     * Every in-use slot is disabled first so only the new area ends up enabled.
     */
    public void addAreaRect(boolean isPlan, int shapeType) {
        Logger2.info(TAG, "addAreaRect -> mResolution : " + resolution + ", mRobotPose : " + Arrays.toString(robotPose));
        renderLock.lock();
        List<AreaMap> items = getItemList(isPlan);
        for (AreaMap item : items) {
            if (item.getEditState() != -1) {
                item.setEnabled(false);
            }
        }
        Logger2.verbose(TAG, "mTranslate : " + translateX + ", " + translateY);
        items = getItemList(isPlan);
        // The first free slot takes the new shape at the blink point; when all ten slots are in
        // use nothing is added.
        for (AreaMap item : items) {
            if (item.getEditState() == -1) {
                item.init(isPlan, shapeType, resolution, getBlinkPoint(), robotPose, navigationPoint, areaPose);
                item.setEnabled(true);
                item.setSelectable(true);
                break;
            }
        }
        renderLock.unlock();
    }

    /**
     * Only the first enabled type-1 item of areaList is asked; its answer is returned even when
     * false, without checking later items.
     */
    public boolean isScaleTouched(float[] point) {
        for (AreaMap item : areaList) {
            if (item.getEditState() != -1 && item.isEnabled() && item.getShapeType() == 1) {
                return item.isScaleTouched(point);
            }
        }
        return false;
    }

    public boolean isRotateTouched(float[] point) {
        for (AreaMap item : areaList) {
            if (item.getEditState() != -1 && item.isEnabled() && item.getShapeType() == 1) {
                return item.isRotateTouched(point);
            }
        }
        return false;
    }

    public boolean isDeleteTouched(float[] point) {
        for (AreaMap item : areaList) {
            if (item.getEditState() != -1 && item.isEnabled() && item.getShapeType() == 1) {
                return item.isDeleteTouched(point);
            }
        }
        return false;
    }


    /**
     * An enabled item that contains the press keeps the press and has its corner cleared, so a
     * following drag moves the whole shape.
     */
    public boolean detectPress(float x, float y) {
        List<AreaMap> items = getActiveList(viewMode);
        for (AreaMap item : items) {
            if (item.getEditState() != -1 && item.isEnabled() && item.containsPoint(x, y)) {
                item.setEditCornerId(-1);
                pressedItem = item;
                return true;
            }
        }
        // Otherwise every in-use item is disabled and the first one holding the point is enabled;
        // in view mode 4 only items with clean type 0 can be picked.
        items = getActiveList(viewMode);
        boolean hasSelected = false;
        for (AreaMap item : items) {
            if (item.getEditState() != -1) {
                item.setEditCornerId(-1);
                item.setEnabled(false);
                if (!hasSelected && (viewMode != 4 || item.getCleanType() == 0)) {
                    if (item.containsPoint(x, y)) {
                        item.setEnabled(true);
                        pressedItem = item;
                        hasSelected = true;
                    }
                    Logger2.info(TAG, "detectPressPoint index : " + item.getZOrder() + ", isPressPoint : " + hasSelected + ", mIsEdit : " + item.isEnabled());
                }
            }
        }
        return hasSelected;
    }

    /**
     * Returns the corner index of the first in-use item whose hit test finds one, making it the
     * pressed item, or -1 when none is hit.
     */
    public int pressAreaItem(float x, float y) {
        List<AreaMap> activeList = getActiveList(viewMode);
        int corner;
        for (AreaMap item : activeList) {
            if (item.getEditState() != -1) {
                corner = item.hitTest(x, y);
                if (corner >= 0) {
                    pressedItem = item;
                    item.setSelectable(true);
                    return corner;
                }
            }
        }
        return -1;
    }

    private List<AreaMap> getItemList(boolean isPlan) {
        return isPlan ? areaList : areaPool;
    }

    private List<AreaMap> getActiveList(int viewMode) {
        return viewMode == 4 ? areaPool : areaList;
    }

    public void setAreaEdit(boolean bEdit) {
        this.isAreaEdit = bEdit;
    }

    public boolean isAreaEdit() {
        return isAreaEdit;
    }

    public void setShowAreas(boolean showAreas) {
        this.showAreas = showAreas;
    }

    /**
     * A non-negative corner id drags that corner; otherwise the whole shape moves from
     * currentPoint to destPoint. Does nothing before a press has set pressedItem.
     */
    public void applyToPressed(float[] currentPoint, float[] destPoint) {
        if (pressedItem == null) {
            return;
        }
        pressedItem.setSelectable(true);
        if (pressedItem.getEditCornerId() >= 0) {
            pressedItem.moveCorner(currentPoint, destPoint);
        } else {
            pressedItem.translate(currentPoint, destPoint);
        }
    }

    /**
     * Like setNavigationPoint, it stores map units, overwrites the caller's third value with pi/2
     * and hands the array to the pose layer.
     */
    public void setAreaPose(float[] pos) {
        renderLock.lock();
        areaPose[0] = pos[0] * GlobalView.UNIT_LENGTH/resolution;
        areaPose[1] = pos[1] * GlobalView.UNIT_LENGTH/resolution;
        pos[2] = 1.5707964F;
        poseLayer.setPose(pos);
        renderLock.unlock();
    }

    /**
     * Stores map units for area placement; the heading in the caller's array is passed to the
     * robot layer unchanged.
     */
    public void setRobotPose(float[] pos) {
        renderLock.lock();
        robotPose[0] = pos[0] * GlobalView.UNIT_LENGTH/resolution;
        robotPose[1] = pos[1] * GlobalView.UNIT_LENGTH/resolution;

        robotLayer.setPose(pos);
        renderLock.unlock();
    }

    public void setPendingIndex(int index) {
        pendingIndex = index;
    }

    /**
     * The local zoom here is the map units per world unit factor, not the view zoom field; the
     * selection bounds are the four corners from min to origin in that scale.
     */
    public void loadMap(int width, int height, float originX, float originY, float minX, float minY,
                        float resolution, byte[] data) {
        renderLock.lock();
        float zoom = GlobalView.UNIT_LENGTH / resolution;

        selectionLayer.setBounds(new float[]{minX * zoom, minY * zoom, minX * zoom, originY * zoom, originX * zoom, originY * zoom, originX * zoom, minY * zoom});
        mapLayer.setViewMode(viewMode);

        mapLayer.setMapData(width, height, originX, originY, minX, minY, resolution, data);
        pathLayer.setResolution(resolution);
        routeLayer.setResolution(resolution);
        poseLayer.setResolution(resolution);
        navigationLayer.setResolution(resolution);
        robotLayer.setResolution(resolution);
        for (AreaMap item : areaPool) {
            item.setScale(resolution);
        }
        for (AreaMap item : areaList) {
            item.setScale(resolution);
        }
        // Stored last, after every layer and slot got the new resolution; later conversions in
        // this class use it.
        this.resolution = resolution;
        renderLock.unlock();
    }

    /**
     * Names only the first selected room; nothing changes when no room is selected.
     */
    public void setRoomName(String nameText) {
        for (RoomTexture room : rooms) {
            if (room.getSelected()) {
                room.setNameText(nameText);
                break;
            }
        }
    }

    public void setLabelVisible(boolean isShowLabel) {
    }

    public void setPathPoints(float[] points) {
        renderLock.lock();
        pathLayer.setPoints(points);
        renderLock.unlock();
    }

    public void setPathList(List<PathPoint> pathList) {
        renderLock.lock();
        pathLayer.setPathList(pathList);
        renderLock.unlock();
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Skipped while areas are being edited so server data does not overwrite a shape in progress.
     */
    public void updateAreaData(boolean isPlan, int count, Vector<Integer> areaIds, Vector<Integer> cleanTypes, Vector<float[]> pointList) {
        if (isAreaEdit()) {
            Logger2.info(TAG, "updateAreaData isAreaEdit, return !");
            return;
        }
        List<AreaMap> items = getItemList(isPlan);
        resetItems(items);

        // Requires matching sizes of ids and points, and cleanTypes must hold at least as many
        // entries; each entry fills the next free slot, and entries beyond ten are dropped.
        if (count > 0 && areaIds != null && pointList != null && areaIds.size() == pointList.size()) {
            for (int i = 0; i < areaIds.size(); i++) {
                int areaId = areaIds.get(i);
                int cleanType = cleanTypes.get(i);
                float[] angles = pointList.get(i);
                Logger2.info(TAG, "updateAreaData -> pose : " + Arrays.toString(angles));
                items = getItemList(isPlan);
                for (AreaMap item : items) {
                    if (item.getEditState() == -1) {
                        item.initFromServer(isPlan, areaId, cleanType, angles, resolution, robotPose, areaPose);
                        break;
                    }
                }
            }
        }
    }

    public void clearAreaPool() {
        resetItems(areaPool);
    }

    /**
     * Unlike toViewPoint this takes map units directly, skips the unit conversion and truncates
     * the pixel result to int.
     */
    public int[] toScreenPoint(float x, float y) {
        float[] change = new float[16];
        System.arraycopy(viewMatrix, 0, change, 0, 16);
        float coverX = change[0] * x + change[4] * y + change[8] * 0 + change[12] * 1;
        float coverY = change[1] * x + change[5] * y + change[9] * 0 + change[13] * 1;
        Logger2.info(TAG, "glPointToViewPoint -> coverX : " + coverX + ", coverY : " + coverY);
        return new int[]{(int) ((coverX + 1) * squareSize / 2 - (squareSize - surfaceWidth) / 2f),
                (int) ((1 - coverY) * squareSize / 2 - (squareSize - surfaceHeight) / 2f)};
    }

    /**
     * Rooms are rebuilt from scratch using the resolution already stored, so loadMap should run
     * first for positions to be scaled correctly.
     */
    public void setCleanPlan(List<CleanPlanInfo.CleanRoom> cleanRooms) {
        renderLock.lock();
        int length = cleanRooms.size();
        rooms.clear();
        for (int i = 0; i < length; i++) {
            RoomTexture room = new RoomTexture(context);
            room.setResolution(resolution);
            CleanPlanInfo.CleanRoom cleanRoom = cleanRooms.get(i);
            String cleanName = cleanRoom.getCleanName();
            // Room centres are converted from world units to map units with the same UNIT_LENGTH /
            // resolution factor used elsewhere.
            float[] pose = new float[]{cleanRoom.getX() * GlobalView.UNIT_LENGTH/resolution, cleanRoom.getY() * GlobalView.UNIT_LENGTH/resolution};
            Logger2.info(TAG, "updateCleanPlan -> i : " + i + ", cleanRoom.getEnable() : " + cleanRoom.getEnable()+" ,isSelectRoom++ ="+isSelectRoom);
            room.setDrawMode(cleanRoom.getRoomId());
            room.setPressed(cleanRoom.getEnable());

            room.processPose(pose, cleanName);
            rooms.add(room);


        }
        renderLock.unlock();
    }


    public void setSelectRoomMode(boolean roomMode) {
        isSelectRoom = roomMode;
    }

    /**
     * A null set leaves all rooms unchanged; otherwise only rooms whose id appears in the set end
     * up enabled.
     */
    public void setMapSelectRoom(Set<Byte> mRoomSet) {
        renderLock.lock();
        if (mRoomSet == null) {
            renderLock.unlock();
            return;
        }
        Logger2.debug(TAG, "setMapSelectRoom: ---- " + rooms.size());
        Logger2.debug(TAG, "resetSelectRoom: ---- mRoomSet " + mRoomSet);
        for (RoomTexture room : rooms) {
            room.setEnabled(false);
            for (Byte b : mRoomSet) {
                if (room.getDrawMode() == b.byteValue()) {
                    room.setEnabled(true);
                    break;
                }
            }
        }
        renderLock.unlock();
    }

    /**
     * Acts only in view mode 23: the room matching roomId is marked selected and every other room is
     * cleared.
     */
    public void setRoomSelected(int roomId, boolean isSelect) {
        mapLayer.setViewMode(viewMode);
        if (viewMode == 23) {
            int length = rooms.size();
            for (int i = 0; i < length; i++) {
                RoomTexture room = rooms.get(i);
                // Every room is sent to the map layer: matching ids are marked selected and all
                // others cleared.
                if (roomId != room.getDrawMode()) {
                    mapLayer.setRoomSelected(room.getDrawMode(), false);
                } else {

                    mapLayer.setRoomSelected(room.getDrawMode(), true);

                }
            }
        }
    }
}
