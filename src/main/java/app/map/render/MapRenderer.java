/*
 * Draws a robot cleaning map with OpenGL ES 2.0 for a GLSurfaceView: an outline quad, an occupancy
 * grid, a cover path, the charger, the robot, a navigation point and two pools of ten editable
 * areas. Callers push map data and poses through update methods, which scale map coordinates by
 * GlobalView.mapResolution divided by the current map resolution and guard layer changes with a
 * ReentrantLock that onDrawFrame also takes. A static scale-and-translate matrix, rebuilt by
 * updateMatrix, places everything on screen, and screenToWorld inverts it to turn touches into
 * world points. Mode 9 makes touch and export methods work on mEditableAreas, while other modes
 * use mAreas. onSurfaceCreated must run before drawing, and updateMapData sets the resolution that
 * the other conversions divide by.
 */
package app.map.render;

import app.map.draw.AreaSprite;
import app.map.draw.ChargeSprite;
import app.map.draw.EditableArea;
import app.map.draw.GridMapSprite;
import app.map.draw.NavigationIcon;
import app.map.draw.PathRenderer;
import app.map.draw.PositionIcon;
import app.map.info.HistoryPointInfo;
import app.util.MapUtils;
import app.util.ShaderLoader;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "a";
    /**
     * Only the values 9, 10 and 11 are tested: they choose which layers onDrawFrame draws and, for
     * 9, which area pool the touch methods use.
     */
    private int mode;
    protected int mWidth;
    protected int mHeight;
    /**
     * GL program and shader location handles; they stay 0 until initProgram runs on the GL thread.
     */
    private int mProgram, positionHandle, coordinateHandle, colorHandle, pointSizeHandle, aMatrix;
    private static final int RES_VERTEX = R.raw.map_vertex;
    private static final int RES_FRAGMENT = R.raw.map_fragment;
    /**
     * The setters only store scale and translation; viewMatrix changes only when updateMatrix is
     * called.
     */
    private float scale = 1.6f;
    private float translateX = 0f;
    private float translateY = 0f;
    /**
     * Map resolution from the last updateMapData; render units equal map units times
     * GlobalView.mapResolution divided by this value.
     */
    private float resolution = 0.05f;
    /**
     * robotPose and target are kept in render units; mMVPMatrix is the per-frame copy of
     * viewMatrix sent to the shader.
     */
    private float[] robotPose, target, mMVPMatrix;
    /**
     * Static, so it is shared by every renderer instance and read by screenToWorld; the
     * constructor builds it through updateMatrix before any frame.
     */
    public static float[] viewMatrix;
    private GridMapSprite pathLayer;
    private PathRenderer coverLayer;
    private PositionIcon positionLayer;
    private ChargeSprite chargeLayer;
    private NavigationIcon navPointLayer;
    private AreaSprite outlineLayer;
    private EditableArea selectedArea;
    private boolean showAreas = false;
    private boolean areaEditing=false;
    /**
     * Offset that getFlashOffset adds to new areas; resetAreas puts it back to 0.
     */
    private float alpha=0;
    private boolean isCleanCover;
    /**
     * Both pools hold ten slots; a slot whose edit index is -1 is free and is skipped when drawing
     * and touching.
     */
    private List<EditableArea> mEditableAreas;
    private List<EditableArea> mAreas;
    /**
     * lastCover is the previous cover pose used as the start of the next grid segment;
     * mLastPosition is the centre world point from the last getFlashOffset call.
     */
    private float[] lastCover, mLastPosition;
    private Context mContext;
    /**
     * Larger side of the surface in pixels, set in onSurfaceChanged.
     */
    public static int maxSize;
    /**
     * Guards layer data and viewMatrix between the GL thread and the callers that push updates.
     */
    private ReentrantLock mLock;


    /**
     * Creates the layer objects only; shaders and textures are loaded in onSurfaceCreated, where a
     * GL context is current.
     */
    public MapRenderer(Context context) {
        robotPose = new float[2];
        target = new float[2];
        mMVPMatrix = new float[16];
        mLastPosition = new float[2];
        mContext = context;
        mLock = new ReentrantLock();
        updateMatrix();
        pathLayer = new GridMapSprite(mContext);
        coverLayer = new PathRenderer(mContext);
        positionLayer = new PositionIcon(mContext);
        chargeLayer = new ChargeSprite(mContext);
        navPointLayer = new NavigationIcon(mContext);
        outlineLayer = new AreaSprite(mContext);
        mEditableAreas = new ArrayList<>();
        // Slot i gets mode i, and addAreaRect and updateAreaData fill free slots, so each pool
        // holds at most ten areas.
        for (int i = 0; i < 10; i++) {
            EditableArea sprite = new EditableArea(context);
            sprite.setMode(i);
            mEditableAreas.add(sprite);
        }
        mAreas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            EditableArea sprite = new EditableArea(context);
            sprite.setMode(i);
            mAreas.add(sprite);
        }
    }

    /**
     * Reports whether a world point lies inside any used area of mAreas widened by a margin,
     * whatever the mode. It reads pose[0] and pose[4] as the x bounds and pose[5] and pose[1] as
     * the y bounds. With resolution 0.05 and mapResolution 0.05 the margin is 0.05 * 0.2 / 0.05 =
     * 0.2 render units on each side.
     */
    private boolean isNear(float px, float py) {
        boolean isNear = false;
        for (EditableArea area : mAreas) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            float dif = GlobalView.mapResolution * 0.2f / resolution;
            float[] pose = area.getPose();
            if (px >= (pose[0] - dif) && px <= (pose[4] + dif)) {
                if (py <= (pose[1] + dif) && py >= (pose[5] - dif)) {
                    isNear = true;
                    break;
                }
            }
        }
        return isNear;
    }
    /**
     * Needs a current GL context, so it is only called from onSurfaceCreated; every layer draw
     * uses the handles it stores.
     */
    private void initProgram() {
        mProgram = ShaderLoader.loadProgram(mContext.getResources(), RES_VERTEX, RES_FRAGMENT);
        positionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        coordinateHandle = GLES20.glGetAttribLocation(mProgram, "aCoordinate");
        colorHandle = GLES20.glGetAttribLocation(mProgram, "aColor");
        pointSizeHandle = GLES20.glGetUniformLocation(mProgram, "aPointSize");
        aMatrix = GLES20.glGetUniformLocation(mProgram, "aMatrix");
    }

    private float[] getFlashOffset() {
        // alpha grows by 0.05 per call while the world point under the surface centre stays
        // the same, and returns to 0 once it passes 0.5 or the view moves. Areas added in a row
        // without panning are offset from each other instead of stacking.
        float[] pixelToGl = screenToWorld(GlobalView.surfaceWidth / 2f, GlobalView.surfaceHeight / 2f);
        if (pixelToGl[0] == mLastPosition[0] && pixelToGl[1] == mLastPosition[1]) {
            // Each step moves the offset equally on x and y, so repeated areas shift diagonally
            // from the centre.
            if ((alpha += 0.05f) > 0.5f) {
                alpha = 0f;
            }
        } else {
            alpha = 0f;
        }
        float[] result = new float[2];
        result[0] = alpha + pixelToGl[0];
        result[1] = alpha + pixelToGl[1];
        // Remembering this point lets the next call tell whether the view has moved.
        mLastPosition = pixelToGl;
        return result;
    }

    public void setQuiet(boolean is) {
    }


    /**
     * Stored only; call updateMatrix for the new value to reach viewMatrix and onDrawFrame.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    /**
     * translateM multiplies on the right, so a point is translated first and then scaled. Dividing
     * the translation by scale therefore makes the on-screen shift translateX * mapResolution at
     * any zoom: with scale 2, translateX 10 and mapResolution 0.05 the inner shift is 0.25 and the
     * final shift is 0.5 clip units.
     */
    public void updateMatrix() {
        // Held so onDrawFrame never copies a half-built matrix.
        mLock.lock();
        if (viewMatrix == null) {
            viewMatrix = new float[16]; // 4x4 矩阵
        }
        Matrix.setIdentityM(viewMatrix, 0); // 初始化为单位矩阵

        // 应用缩放
        Matrix.scaleM(viewMatrix, 0, scale, scale, 1.0f);
        // 应用平移（平移量需除以缩放因子）
        Matrix.translateM(viewMatrix, 0,
                translateX * GlobalView.mapResolution / scale,
                translateY * GlobalView.mapResolution / scale,
                0.0f); // 第三维平移为 0
        mLock.unlock();
    }

    /**
     * Restores the default zoom and pan, then rebuilds the matrix so the change takes effect.
     */
    public void resetView() {
        scale = 1.6f;
        translateX = 0;
        translateY = 0;
        updateMatrix();
    }

    public boolean isAreaEditing() {
        return areaEditing;
    }

    /**
     * Returns the internal array in render units; updateRobotPose changes it in place.
     */
    public float[] getPose() {
        return robotPose;
    }

    public float getScale() {
        return scale;
    }

    public float[] getNavigationPoints() {
        return navPointLayer.getPose();
    }

    public float[] getTarget() {
        return target;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * Locked because updateMapData can replace the grid while this reads it.
     */
    public float[] getValidArea() {
        mLock.lock();
        float[] res = pathLayer.getValidArea();
        mLock.unlock();
        return res;
    }

    /**
     * True only when some area in the current pool is used or ready and is also hidden; touchArea
     * and addAreaRect hide the areas they touch or add.
     */
    public boolean hasEditing() {
        for (EditableArea s : getArea(mode)) {
            if (s.getEditIndex() != -1 || s.isReady()) {
                if (s.isHidden()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        mLock.lock();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The copy keeps one matrix for the whole frame even if updateMatrix runs on another
        // thread.
        System.arraycopy(viewMatrix, 0, mMVPMatrix, 0, mMVPMatrix.length);
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(aMatrix, 1, false, mMVPMatrix, 0);
        // Later draws paint over earlier ones: outline, grid and cover first, then the charger, the
        // robot position and the areas.
        outlineLayer.draw(positionHandle, coordinateHandle);
        pathLayer.draw(positionHandle, coordinateHandle);
        Log.i(TAG, "onDrawFrame  : isCleanCover  " + MapUtils.ready);
        // While MapUtils.ready is set, setCover writes segments into the grid instead, so the
        // separate cover layer is not drawn.
        if (!MapUtils.ready) {
            coverLayer.draw(positionHandle, pointSizeHandle, scale);
        }
        // Rebinds this program and matrix after the cover layer, which sets up its own shaders in
        // onSurfaceCreated.
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(aMatrix, 1, false, mMVPMatrix, 0);
        chargeLayer.draw(positionHandle, coordinateHandle);
        positionLayer.draw(positionHandle, coordinateHandle);
        // mAreas is drawn in every mode, but drawEditableAreas returns early unless isCleanCover
        // is set; mEditableAreas appears only in modes 9 and 10.
        drawEditableAreas(mAreas);
        if (mode == 9 || mode == 10) {
            drawEditableAreas(mEditableAreas);
        }
        if (mode == 11 || mode == 10) {
            navPointLayer.draw(positionHandle, coordinateHandle);
        }
        // The path overlay needs both showAreas and isCleanCover, and then uses mAreas in mode 10
        // and mEditableAreas in mode 9.
        if (showAreas && isCleanCover) {
            if (mode == 10) {
                drawPath(mAreas);
            }
            if (mode == 9) {
                drawPath(mEditableAreas);
            }
        }
        mLock.unlock();
    }

    /**
     * Publishes the surface size and its larger side for screenToWorld and getFlashOffset, then
     * sets a square viewport so clip units are the same number of pixels on both axes.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        mWidth = width;
        mHeight = height;
        int xOffset = 0;
        int yOffset = 0;

        Logger2.debug("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + mWidth + "   ,mHeight  " + mHeight);
        GlobalView.surfaceHeight = mHeight;
        GlobalView.surfaceWidth = mWidth;
        if (GlobalView.surfaceWidth >= GlobalView.surfaceHeight) {
            GlobalView.surfaceMaxSide = GlobalView.surfaceWidth;
            maxSize = GlobalView.surfaceWidth;
        } else {
            GlobalView.surfaceMaxSide = GlobalView.surfaceHeight;
            maxSize = GlobalView.surfaceHeight;
        }
        Logger2.info(TAG, "onSurfaceChanged width : " + width + ", height : " + height);
        // Center a square viewport whose side is the larger dimension
        if (mWidth < mHeight) {
            // For 1080x1920 this gives xOffset (1080 - 1920) / 2 = -420 and side 1920, so the
            // square overhangs 420 pixels on each side.
            xOffset = (mWidth - mHeight) / 2;
            width = mHeight;
        } else {
            yOffset = (mHeight - mWidth) / 2;
        }
        // width holds the larger side in both branches, so it serves as both viewport width and
        // height.
        GLES20.glViewport(xOffset, yOffset, width, width);
    }

    /**
     * Runs on the GL thread each time the context is created, so every shader and texture is
     * loaded here instead of in the constructor.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        mLock.lock();
        Logger2.info(TAG, "onSurfaceCreated");
        GLES20.glClearColor(0.19607843f, 0.5058824f, 0.7372549f, 1.0f);
        initProgram();
        coverLayer.initShaders();
        positionLayer.loadTexture();
        chargeLayer.loadTexture();
        navPointLayer.loadTexture();
        outlineLayer.loadTexture();
        for (EditableArea area : mEditableAreas) {
            area.refreshLayers();
        }
        for (EditableArea area : mAreas) {
            area.refreshLayers();
        }
        mLock.unlock();
    }

    public boolean hasGrid() {
        return pathLayer.hasValidArea();
    }

    /**
     * Frees the grid, position, charger and area layer resources without taking mLock.
     */
    public void releaseResources() {
        if (pathLayer != null) {
            pathLayer.delete();
        }
        if (positionLayer != null) {
            positionLayer.delete();
        }
        if (chargeLayer != null) {
            chargeLayer.delete();
        }
        if (mEditableAreas != null) {
            for (EditableArea area : mEditableAreas) {
                if (area != null) {
                    area.releaseLayers();
                }
            }
        }
        if (mAreas != null) {
            for (EditableArea area : mAreas) {
                if (area != null) {
                    area.releaseLayers();
                }
            }
        }
    }

    /**
     * Hides the map layers under the lock so a frame never draws a partly hidden set.
     */
    public void resetMap() {
        Logger2.info(TAG, "resetMap");
        mLock.lock();
        pathLayer.setHidden();
        coverLayer.setHidden();
        positionLayer.setHidden();
        chargeLayer.setHidden();
        mLock.unlock();
    }

    /**
     * Throws away unsaved edits in the current pool. A ready area with a saved raw pose gets a
     * copy of it back, so later edits to its pose leave the raw pose intact, and is marked used
     * with index 0; any other slot is freed.
     */
    public void restoreArea() {
        Logger2.info(TAG, "restoreArea");
        for (EditableArea area : getArea(mode)) {
            area.setEditing(false);
            if (area.isReady() && area.getRawPose() != null) {
                area.setEditIndex(0);
                float[] last = new float[area.getRawPose().length];
                System.arraycopy(area.getRawPose(), 0, last, 0, area.getRawPose().length);
                area.setPose(last);
                area.updateLayerPose(last);
            } else {
                area.setEditIndex(-1);
            }
        }
    }

    /**
     * Corner and delete markers need both the global areaEditing flag and the area's own editing
     * state.
     */
    private void drawEditableAreas(List<EditableArea> areas) {
        if (!isCleanCover) {
            return;
        }
        for (EditableArea area : areas) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            area.drawShape(positionHandle, coordinateHandle);
            area.drawOutline(positionHandle, colorHandle, pointSizeHandle, scale);
            if (areaEditing && area.isEditing()) {
                area.drawCornerMarkers(positionHandle, coordinateHandle);
                area.drawDeleteMarker(positionHandle, coordinateHandle);
            }
        }
    }

    /**
     * dif converts map coordinates to render units; with mapResolution 0.1 and map_resolution 0.05
     * it is 2, so maxX 10 becomes 20. A map_resolution of 0 gives an infinite dif.
     */
    public void updateMapData(int columns, int rows, float originX, float originY, float maxX, float maxY, float map_resolution, byte[] grid) {
        mLock.lock();
        float dif = GlobalView.mapResolution / map_resolution;
        float[] outlineQuad = new float[8];
        // Corners go (maxX, maxY), (maxX, originY), (originX, originY), (originX, maxY), tracing
        // the map bounds.
        outlineQuad[0] = maxX * dif;
        outlineQuad[1] = maxY * dif;

        outlineQuad[2] = maxX * dif;
        outlineQuad[3] = originY * dif;

        outlineQuad[4] = originX * dif;
        outlineQuad[5] = originY * dif;

        outlineQuad[6] = originX * dif;
        outlineQuad[7] = maxY * dif;
        outlineLayer.setQuad(outlineQuad);
        pathLayer.updateGridMap(columns, rows, originX, originY, maxX, maxY, map_resolution, grid);
        coverLayer.setResolution(map_resolution);
        positionLayer.setResolution(map_resolution);
        chargeLayer.setResolution(map_resolution);
        navPointLayer.setResolution(map_resolution);
        for (EditableArea area : mEditableAreas) {
            area.setScale(map_resolution);
        }
        for (EditableArea area : mAreas) {
            area.setScale(map_resolution);
        }
        // Stored last; isNear, getAreas, setNavigate and the pose updates divide by this value.
        resolution = map_resolution;
        mLock.unlock();
    }

    public void setObstacles(List<HistoryPointInfo> points) {
        mLock.lock();
        coverLayer.updateHistory(points);
        mLock.unlock();
    }

    /**
     * target gets render units while the layer gets the pose in map units. pose must have at least
     * three elements, and its heading is overwritten with π/2 in the caller's array.
     */
    public void updateNavigationPoint(float[] pose) {
        mLock.lock();
        target[0] = pose[0] * GlobalView.mapResolution / resolution;
        target[1] = pose[1] * GlobalView.mapResolution / resolution;
        pose[2] = (float) Math.PI / 2;
        navPointLayer.setPose(pose);
        Logger2.info(TAG, "updateNavigationPoint -> pose : " + Arrays.toString(pose));
        mLock.unlock();
    }

    public void updateRobotPose(float[] pose) {
        mLock.lock();
        // Kept in render units because addAreaRect and updateAreaData pass robotPose to new areas;
        // the position layer takes the raw pose.
        robotPose[0] = pose[0] * GlobalView.mapResolution / resolution;
        robotPose[1] = pose[1] * GlobalView.mapResolution / resolution;
        positionLayer.setPose(pose);
        mLock.unlock();
    }

    /**
     * Passes the current scale to each used area and then calls its setOffset with the shader
     * handles.
     */
    private void drawPath(List<EditableArea> areas) {

        for (EditableArea area : areas) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            area.setZoom(scale);
            area.setOffset(positionHandle, coordinateHandle);
        }

    }

    /**
     * true selects mAreas and false selects mEditableAreas.
     */
    private List<EditableArea> getArea(boolean isRoom) {
        if (isRoom) {
            return mAreas;
        } else {
            return mEditableAreas;
        }
    }

    /**
     * Exports the current pool as arrays of id, clean type, point count and then x, y pairs
     * converted back to map units. A free but ready slot exports 0 points, type 2 exports 2 and
     * other types 4: a used type-1 area gives 3 + 4 * 2 = 11 values. With resolution 0.05 and
     * mapResolution 0.1 a pose value of 20 becomes 10.
     */
    public Vector<float[]> getAreas() {
        Vector<float[]> vector = new Vector<>();
        for (EditableArea area : getArea(mode)) {
            if (area.getEditIndex() == -1 && !area.isReady()) {
                continue;
            }
            int point = (area.getEditIndex() == -1 && area.isReady()) ? 0 : (area.getType() == 2) ? 2 : 4;
            float[] tempF = new float[3 + point * 2];
            float[] last = area.getPose();
            tempF[0] = area.getId();
            tempF[1] = area.getCleanType();
            tempF[2] = point;
            int index = 3;
            for (int i = 0; i < point * 2; i++) {
                tempF[index] = last[i] * resolution / GlobalView.mapResolution;
                index++;
            }
            Logger2.info(TAG, "tempF : " + Arrays.toString(tempF));
            vector.add(tempF);
        }
        return vector;
    }

    /**
     * When MapUtils.ready is set, a grid segment is drawn only if both this pose and the previous
     * one have pose[2] == 1, so a pose with another flag breaks the line. lastCover keeps a
     * reference to the passed array, not a copy.
     */
    public void setCover(float[] pose) {
        mLock.lock();
        if (MapUtils.ready) {
            if (lastCover != null && pose[2] == 1 && lastCover[2] == 1) {
                pathLayer.updateCoverMap(pose, lastCover);
            }
            lastCover = pose;
        } else {
            coverLayer.setPose(pose);
        }
        mLock.unlock();
    }

    /**
     * Checks used areas of the current pool in slot order; the first non-negative hitTest result
     * selects and hides that area and is returned, otherwise -1.
     */
    public int touchArea(float x, float y) {
        for (EditableArea s : getArea(mode)) {
            if (s.getEditIndex() == -1) {
                continue;
            }
            int result = s.hitTest(x, y);
            if (result >= 0) {
                selectedArea = s;
                s.setHidden(true);
                return result;
            }
        }
        return -1;
    }

    public void resetNavigate() {
        mLock.lock();
        navPointLayer.clearPose();
        mLock.unlock();
    }

    /**
     * Returns true and changes nothing when the touch is near a used area of mAreas. Otherwise it
     * stores the target in render units, gives the layer map units with heading π/2 and returns
     * false.
     */
    public boolean setNavigate(float x, float y) {
        float[] res = screenToWorld(x,y);
        if (!isNear(res[0], res[1])) {
            mLock.lock();
            target[0] = res[0];
            target[1] = res[1];
            navPointLayer.setPose(new float[]{res[0]*resolution / GlobalView.mapResolution, res[1]*resolution / GlobalView.mapResolution, (float) Math.PI / 2});
            mLock.unlock();
            return false;
        } else {
            return true;
        }
    }

    public void displayArea(boolean isShow) {
        showAreas = isShow;
    }

    /**
     * A touch inside an area already being edited keeps it selected for a whole-area move and
     * returns at once. Otherwise every used area loses its editing state and corner, and the first
     * used area containing the point becomes edited and selected; in mode 9 only areas with clean
     * type 0 can be picked. selectedArea is left unchanged when nothing is hit.
     */
    public boolean touchDown(float x, float y) {
        boolean result = false;
        for (EditableArea s : getArea(mode)) {
            if (s.getEditIndex() == -1) {
                continue;
            }
            if (s.isEditing() && s.containsPoint(x, y)) {
                s.setEditCornerId(-1);
                selectedArea = s;
                result = true;
                break;
            }
        }
        if(result) {
            return result;
        }
        for (EditableArea s : getArea(mode)) {
            if (s.getEditIndex() == -1) {
                continue;
            }

            s.setEditCornerId(-1);
            s.setEditing(false);
            if (!result&&
                    (mode != 9 || s.getCleanType() == 0)) {
                if (s.containsPoint(x, y)) {
                    result = true;
                    s.setEditing(true);
                    selectedArea = s;
                }
                Logger2.info(TAG, "detectPressPoint index : " + s.getMode() + ", isPressPoint : " + result + ", mIsEdit : " + s.isEditing());
            }
        }
        return result;
    }

    public void updateChargePose(float[] pose) {
        mLock.lock();
        // Overwrites the caller's heading with π/2 before passing the pose on.
        pose[2] = (float) Math.PI / 2;
        chargeLayer.setPose(pose);
        mLock.unlock();
    }

    public float[] screenToWorld(float screenX, float screenY) {
        // Maps a screen pixel into the square viewport set in onSurfaceChanged, then to clip
        // space. surfaceMaxSide is the larger side, so the shorter axis is padded by half the
        // difference. For a 1080x1920 surface, x = 540 gives (540 + 420) / 1920 * 2 - 1 = 0.
        float nx = (screenX + (GlobalView.surfaceMaxSide - GlobalView.surfaceWidth) / 2f) / GlobalView.surfaceMaxSide * 2f - 1f;
        float ny = 1f - (screenY + (GlobalView.surfaceMaxSide - GlobalView.surfaceHeight) / 2f) / GlobalView.surfaceMaxSide * 2f;
        float[] invMat = new float[16];
        // The inverse is recomputed on every call, so it always follows the latest updateMatrix.
        Matrix.invertM(invMat, 0, viewMatrix, 0);

        float[] clipCoords = new float[]{nx, ny, 0.0f, 1.0f};

        // 注意：这里取的是列优先格式的分量
        float worldX = invMat[0] * clipCoords[0] + invMat[4] * clipCoords[1] + invMat[8] * clipCoords[2] + invMat[12] * clipCoords[3];
        float worldY = invMat[1] * clipCoords[0] + invMat[5] * clipCoords[1] + invMat[9] * clipCoords[2] + invMat[13] * clipCoords[3];

        return new float[]{worldX, worldY};
    }

    // The argument is ignored; the list follows the current mode
    private List<EditableArea> getArea(int mode) {
        if (this.mode == 9) {
            return mEditableAreas;
        } else {
            return mAreas;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Clears editing on the used areas of the chosen pool, then fills the first free slot at the
     * offset screen centre and leaves it editing and hidden. When all ten slots are used nothing
     * is added and getFlashOffset is not called.
     */
    public void addAreaRect(boolean isZone, int cleanType) {
        Logger2.info(TAG, "addAreaRect -> mResolution : " + resolution + ", mRobotPose : " + Arrays.toString(robotPose));
        mLock.lock();
        for (EditableArea sprite : getArea(isZone)) {
            if (sprite.getEditIndex() == -1) {
                continue;
            }
            sprite.setEditing(false);
        }
        Logger2.verbose(TAG, "mTranslate : " + translateX + ", " + translateY);
        for (EditableArea sprite : getArea(isZone)) {
            if (sprite.getEditIndex() == -1) {
                sprite.init(isZone, cleanType, resolution, getFlashOffset(), robotPose, target);
                sprite.setEditing(true);
                sprite.setHidden(true);
                break;
            }
        }
        mLock.unlock();
    }

    /**
     * Looks only at mAreas; the first used type-1 area that is being edited gets the corner drag,
     * and its result is returned without checking later areas.
     */
    public boolean isOnArea(float[] pose) {
        boolean result = false;
        for (EditableArea sprite : mAreas) {
            if (sprite.getEditIndex() == -1) {
                continue;
            }
            if (sprite.isEditing() && sprite.getType() == 1) {
                result = sprite.dragCorner(pose);
                break;
            }
        }
        return result;
    }

    public void setAreaEditing(boolean areaEditing) {
        this.areaEditing = areaEditing;
    }

    /**
     * Clears the editing state of every used area in the current pool.
     */
    public void EditTouchDown() {
        for (EditableArea area : getArea(mode)) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            area.setEditing(false);
        }
    }
    public void setCleanCover(boolean isCleanCover){
        this.isCleanCover = isCleanCover;
    }

    /**
     * Same search as isOnArea but uses dragRectCorner on the first matching area.
     */
    public boolean isOnRect(float[] pose) {
        boolean res = false;
        for (EditableArea area : mAreas) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            if (area.isEditing() && area.getType() == 1) {
                res = area.dragRectCorner(pose);
                break;
            }
        }
        return res;
    }

    /**
     * Ignored while areas are being edited so server data cannot overwrite them. The pool is
     * always emptied first, even when count is 0 or the lists differ in size, and each entry then
     * fills the next free slot; entries beyond ten find no slot. status is read by the same index
     * and must be at least as long as list.
     */
    public void updateAreaData(boolean zone, int count, Vector<Integer> list, Vector<Integer> status, Vector<float[]> vectors) {
        if (isAreaEditing()) {
            return;
        }
        List<EditableArea> areas = getArea(zone);
        resetAreas(areas);
        if (count > 0 && list != null && vectors != null && list.size() == vectors.size()) {
            for (int i = 0; i < list.size(); i++) {
                int v = list.get(i);
                int s = status.get(i);
                float[] pose = vectors.get(i);
                Logger2.info(TAG, "updateAreaData -> pose : " + Arrays.toString(pose));
                for (EditableArea area : areas) {
                    if (area.getEditIndex() != -1) {
                        continue;
                    }
                    area.initFromServer(zone, v, s, pose, resolution, robotPose);
                    break;
                }
            }
        }
    }

    /**
     * Counts the used slots in the pool chosen by the flag.
     */
    public int countAreaVertex(boolean val) {
        int co = 0;
        for (EditableArea area : getArea(val)) {
            if (area.getEditIndex() == -1) {
                continue;
            }
            co++;
        }
        return co;
    }

    public void refreshAreas() {
        resetAreas(mEditableAreas);
    }

    /**
     * Frees every slot in the given list and clears its id, ready flag and raw pose; alpha goes
     * back to 0 so the next added area starts at the centre without offset.
     */
    public void resetAreas(List<EditableArea> mEditableAreas_) {
        mLock.lock();
        for (EditableArea area : mEditableAreas_) {
            area.setEditIndex(-1);
            area.setId(-1);
            area.setReady(false);
            area.setRawPose(null);
        }
        alpha = 0f;
        mLock.unlock();
    }

    /**
     * Does nothing without a selection; with a selected corner (id >= 0) the corner is dragged,
     * otherwise the whole area moves.
     */
    public void updatePose(float[] animPos, float[] target) {
        if (selectedArea == null) {
            return;
        }
        selectedArea.setHidden(true);
        if (selectedArea.getEditCornerId() >= 0) {
            selectedArea.dragTo(animPos, target);
        } else {
            selectedArea.moveBy(animPos, target);
        }
    }

    public float[] getTouchedPosition(float screenX, float screenY) {
        return screenToWorld(screenX, screenY);
    }
}
