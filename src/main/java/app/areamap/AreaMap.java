/*
 * Holds one editable map region, a rectangle or a line, as a float pose array and keeps a fixed
 * set of GL textures, layers and markers positioned to match it. Geometry enters through init,
 * which builds a default shape around a point, or through initFromServer, which scales incoming
 * coordinates by pixelRatio. Edits such as translate, moveCorner and the is*Touched snapping
 * methods change that pose array in place and then call updateLayers (rectangle) or layoutLine
 * (line) to move the layers. hitTest records the grabbed corner in mEditCornerId for moveCorner to
 * read. layoutLine stores perpendicular offsets in lineX/lineY for the line hit test to reuse, so
 * init or initFromServer must run before any method that reads pose.
 */
package app.areamap;

import android.content.Context;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.glview.GlobalView;

import app.map.util.IdGenerator;

import java.util.Arrays;

/**
 * Editable map area, either a rectangle (shape type 1) or a line (shape type 2). A rectangle pose
 * holds eight floats with corners in the order top-left, bottom-left, bottom-right, top-right, so
 * pose[0]/pose[4] are the left/right x and pose[1]/pose[5] the top/bottom y. A line pose holds
 * four floats, one per endpoint coordinate. Pose values are in server units times pixelRatio, and
 * marker positions multiply them back by mScale / UNIT_LENGTH.
 */
public class AreaMap {
    private static final String TAG = "AreaMap";
    private int mZOrder;
    private boolean mWall;
    private int mShapeType;
    private int mCleanType;
    /**
     * Stays -1 until init assigns a generated id, or initFromServer or setId supplies one.
     */
    private int mId = -1;
    private boolean enabled;
    private boolean selectable;
    private boolean initialized = false;
    /**
     * The pose index pair being dragged: 0..3 for rectangle corners, 0..1 for line endpoints. Set
     * by the hit tests and read by clampCorner/clampEdge.
     */
    private int mEditCornerId = -1;
    /**
     * -1 before setup and after a delete-handle hit; 0 once init, initFromServer, initLine or
     * initRect has run.
     */
    private int mEditState = -1;
    private float mScale;
    private Context mContext = null;
    /**
     * Wall and area sets each have four corner markers. updateLayers places the field named
     * TopLeft at pose[0..1], BottomLeft at pose[2..3], BottomRight at pose[4..5] and TopRight at
     * pose[6..7]. Only the set chosen by mWall is moved and drawn.
     */
    private CornerMarker mWallBottomRightMarker = null;
    private LineMarker mWallBottomLeftMarker = null;
    private SegmentLabel mWallTopRightMarker = null;
    private RoomMarker mAreaBottomRightMarker = null;
    private RoomLabel mAreaBottomLeftMarker = null;
    private DoorMarker mDeleteMarker = null;
    private WallTexture mWallTexture = null;
    private WallMarker mWallTopLeftMarker = null;
    private BaseMarker mAreaTopLeftMarker = null;
    private BaseLabel mAreaTopRightMarker = null;
    private ArrowLayer mArrowLayer = null;
    private CursorLayer mCursorLayer = null;
    private ColoredLineTexture mOutlineTexture = null;
    private SizeTexture mSizeTexture = null;
    /**
     * UNIT_LENGTH / mScale. Server coordinates are multiplied by this and marker positions are divided
     * by it.
     */
    private float pixelRatio;
    /**
     * Smallest width, height or line length a drag may leave, in pose units: 0.2 * pixelRatio for
     * walls, 1.0 * pixelRatio otherwise.
     */
    private float minLength;
    /**
     * Perpendicular offset of length UNIT_LENGTH, written by layoutLine and reused by hitLinePoint
     * to find the line's delete handle.
     */
    private float lineX = 0.0f;
    private float lineY = 0.0f;
    /**
     * Reference points for wall snapping in initRect. isScaleTouched replaces startPoint and
     * isRotateTouched replaces endPoint with the point they are given.
     */
    private float[] startPoint = null;
    private float[] endPoint = null;
    private float[] sidePoint = null;
    /**
     * getPose hands out this same array, and several methods edit it in place. Any change a caller
     * makes to the returned array changes the area.
     */
    private float[] pose = null;
    /**
     * Filled by initFromServer with the already scaled values, in an array of its own, so later
     * in-place edits of pose leave it unchanged.
     */
    private float[] serverPose = null;

    /**
     * Builds every layer and marker up front, both wall and area sets. Nothing is positioned until
     * init or initFromServer lays out a pose.
     */
    public AreaMap(Context context) {
        this.mContext = context;
        this.mWallBottomRightMarker = new CornerMarker(this.mContext);
        this.mWallBottomLeftMarker = new LineMarker(this.mContext);
        this.mWallTopLeftMarker = new WallMarker(this.mContext);
        this.mWallTopRightMarker = new SegmentLabel(this.mContext);
        this.mAreaBottomRightMarker = new RoomMarker(this.mContext);
        this.mAreaBottomLeftMarker = new RoomLabel(this.mContext);
        this.mAreaTopLeftMarker = new BaseMarker(this.mContext);
        this.mAreaTopRightMarker = new BaseLabel(this.mContext);
        this.mDeleteMarker = new DoorMarker(this.mContext);
        this.mWallTexture = new WallTexture(this.mContext);
        this.mArrowLayer = new ArrowLayer(this.mContext);
        this.mCursorLayer = new CursorLayer(this.mContext);
        this.mOutlineTexture = new ColoredLineTexture(this.mContext);
        this.mSizeTexture = new SizeTexture(this.mContext);
    }

    /**
     * Passes the scale to the eight corner markers, the delete marker and the size texture. The
     * wall texture, arrow, cursor and outline layers are not given it.
     */
    private void updateScale(float scale) {
        this.mWallBottomRightMarker.setScale(scale);
        this.mWallBottomLeftMarker.setScale(scale);
        this.mWallTopLeftMarker.setScale(scale);
        this.mWallTopRightMarker.setScale(scale);
        this.mAreaBottomRightMarker.setScale(scale);
        this.mAreaBottomLeftMarker.setScale(scale);
        this.mAreaTopLeftMarker.setScale(scale);
        this.mAreaTopRightMarker.setScale(scale);
        this.mDeleteMarker.setScale(scale);
        this.mSizeTexture.setScale(scale);
    }

    /**
     * Creates a new shape anchored at pose[0], pose[1]; only those two entries of the pose
     * argument are read.
     */
    public void init(boolean wall, int shapeType, float scale, float[] pose, float[] startPoint, float[] sidePoint, float[] endPoint) {
        // A fresh id is drawn only while no id has been set and the area is not marked
        // initialized, so re-running init on the same object keeps its id.
        if (!this.initialized && this.mId == -1) {
            this.mId = IdGenerator.nextId();
            this.initialized = false;
        }
        this.mEditState = 0;
        this.mWall = wall;
        this.mShapeType = shapeType;
        this.mCleanType = 0;
        this.mScale = scale;
        // These points, mScale and pixelRatio must be stored before initRect runs, because wall
        // snapping there reads all of them.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.sidePoint = sidePoint;
        // For example, UNIT_LENGTH 1 and scale 0.05 give pixelRatio 20, so the default rectangle is 40
        // by 40.
        this.pixelRatio = GlobalView.UNIT_LENGTH / this.mScale;
        this.mSizeTexture.setHighlighted(wall);
        updateScale(scale);
        // With anchor (10, 10) and pixelRatio 20, a line runs from (10, 40) to (-15, 10). A
        // rectangle gets top-left (10, 10) and bottom-right (50, -30), since y decreases downward
        // in pose units.
        if (this.mShapeType == 2) {
            initLine(pose[0], pose[1] + (this.pixelRatio * 1.5f), pose[0] - (this.pixelRatio * 1.25f), pose[1]);
        } else {
            initRect(pose[0], pose[1], pose[0] + (this.pixelRatio * 2.0f), pose[1] - (this.pixelRatio * 2.0f));
        }
        // For example, pixelRatio 20 gives a minimum of 4 for walls and 20 for other areas.
        // Nothing above reads minLength, so setting it last is harmless.
        if (this.mWall) {
            this.minLength = this.pixelRatio * 0.2f;
        } else {
            this.minLength = this.pixelRatio * 1.0f;
        }
        Logger2.error(TAG, "init mId : " + this.mId);
    }

    /**
     * Rescales only the size label; the corner and delete markers keep the scale set by init.
     */
    public void setViewScale(float scale) {
        this.mSizeTexture.setScale(scale);
    }

    public void drawSizeLabel(int positionHandle, int texCoordHandle) {
        this.mSizeTexture.draw(positionHandle, texCoordHandle);
    }

    /**
     * Shifts the whole shape by the drag vector from currentPosition to destinationPosition,
     * editing the pose array in place.
     */
    public void translate(float[] currentPosition, float[] destinationPosition) {
        float distanceX = destinationPosition[0] - currentPosition[0];
        float distanceY = destinationPosition[1] - currentPosition[1];
        float[] pose = getPose();
        if (this.mShapeType == 2) {
            pose[0] = pose[0] + distanceX;
            pose[1] = pose[1] + distanceY;
            pose[2] = pose[2] + distanceX;
            pose[3] = pose[3] + distanceY;
            layoutLine(pose);
            return;
        }
        // Only left, top, right and bottom are shifted; all eight entries are then rebuilt from
        // them, so the corners stay axis-aligned even if they had drifted.
        float left = pose[0] + distanceX;
        float top = pose[1] + distanceY;
        float right = pose[4] + distanceX;
        float bottom = pose[5] + distanceY;
        pose[0] = left;
        pose[1] = top;
        pose[2] = left;
        pose[3] = bottom;
        pose[4] = right;
        pose[5] = bottom;
        pose[6] = right;
        pose[7] = top;
        updateLayers(pose);
    }

    // Returns the touched corner index, 4 for the delete handle, or -1.
    public int hitTest(float x, float y) {
        // A disabled area never reports a hit. A delete-handle hit also disables the area, so
        // later calls return -1 until setEnabled(true).
        if (this.enabled) {
            return this.mShapeType == 2 ? hitLinePoint(x, y) : findCornerAt(x, y);
        }
        return -1;
    }

    /**
     * Snaps the rectangle horizontally beside destPoint, keeping its width. Returns false, leaving
     * the pose unchanged, when destPoint is outside the rectangle grown by size on every side.
     */
    public boolean isScaleTouched(float[] destPoint) {
        float[] pose = getPose();
        float width = Math.abs(pose[4] - pose[0]);
        this.startPoint = destPoint;
        // size equals 0.2 * pixelRatio, the same margin findClosestCorner uses for its bounds
        // test.
        float size = (0.2f * GlobalView.UNIT_LENGTH) / this.mScale;
        int convex = findClosestCorner(pose, destPoint);
        // Example with pixelRatio 20 (size 4), left 10, right 50, top 10, bottom -30 and destPoint
        // (12, 0): the nearest corner is 1 (top-left). The rectangle moves to left 16, right 56,
        // just right of the point.
        if (convex != 1 && convex != 2) {
            if (convex == 3 || convex == 4) {
                pose[0] = (destPoint[0] - size) - width;
                pose[2] = (destPoint[0] - size) - width;
                pose[4] = destPoint[0] - size;
                pose[6] = destPoint[0] - size;
                setPose(pose);
                updateLayers(pose);
                return true;
            }
            return false;
        }
        pose[0] = destPoint[0] + size;
        pose[2] = destPoint[0] + size;
        pose[4] = destPoint[0] + size + width;
        pose[6] = destPoint[0] + size + width;
        setPose(pose);
        updateLayers(pose);
        return true;
    }

    /**
     * Vertical counterpart of isScaleTouched. A top corner (1 or 4) puts the rectangle below destPoint,
     * and a bottom corner (2 or 3) puts it above. Height is kept and endPoint is overwritten.
     */
    public boolean isRotateTouched(float[] destPoint) {
        float[] pose = getPose();
        float height = Math.abs(pose[1] - pose[5]);
        this.endPoint = destPoint;
        // The gap here is 0.05 larger than the one used by isDeleteTouched and findClosestCorner.
        float size = ((0.2f * GlobalView.UNIT_LENGTH) / this.mScale) + 0.05f;
        int convex = findClosestCorner(pose, destPoint);
        // Example with size 4.05, top 10, bottom -30 and destPoint (30, 8): top-left and top-right
        // tie, and the tie resolves to 1. The new top is 3.95 and the bottom -36.05, so the
        // rectangle sits just below the point.
        if (convex != 1 && convex != 4) {
            if (convex == 2 || convex == 3) {
                pose[1] = destPoint[1] + size + height;
                pose[7] = destPoint[1] + size + height;
                pose[3] = destPoint[1] + size;
                pose[5] = destPoint[1] + size;
                setPose(pose);
                updateLayers(pose);
                return true;
            }
            return false;
        }
        pose[1] = destPoint[1] - size;
        pose[7] = destPoint[1] - size;
        pose[3] = (destPoint[1] - size) - height;
        pose[5] = (destPoint[1] - size) - height;
        setPose(pose);
        updateLayers(pose);
        return true;
    }

    /**
     * Same as isRotateTouched but with the plain 0.2 * pixelRatio gap, and it leaves endPoint unchanged.
     */
    public boolean isDeleteTouched(float[] destPoint) {
        float[] pose = getPose();
        float height = Math.abs(pose[1] - pose[5]);
        float size = (0.2f * GlobalView.UNIT_LENGTH) / this.mScale;
        int convex = findClosestCorner(pose, destPoint);
        // As in the other snapping methods, a destPoint outside the grown bounds yields corner 0
        // and returns false with the pose untouched.
        if (convex != 1 && convex != 4) {
            if (convex == 2 || convex == 3) {
                pose[1] = destPoint[1] + size + height;
                pose[7] = destPoint[1] + size + height;
                pose[3] = destPoint[1] + size;
                pose[5] = destPoint[1] + size;
                setPose(pose);
                updateLayers(pose);
                return true;
            }
            return false;
        }
        pose[1] = destPoint[1] - size;
        pose[7] = destPoint[1] - size;
        pose[3] = (destPoint[1] - size) - height;
        pose[5] = (destPoint[1] - size) - height;
        setPose(pose);
        updateLayers(pose);
        return true;
    }

    /**
     * Rectangles use a bounds test; lines use the distance test in isPointOnLine.
     */
    public boolean containsPoint(float x, float y) {
        if (this.mShapeType == 2) {
            return isPointOnLine(x, y);
        }
        // This assumes pose[0] <= pose[4] and pose[5] <= pose[1]. The 1e-4 slack lets points
        // exactly on an edge count after float rounding.
        return x >= this.pose[0] - 1.0E-4f && y <= this.pose[1] + 1.0E-4f && x <= this.pose[4] + 1.0E-4f && y >= this.pose[5] - 1.0E-4f;
    }

    // Near the line and within a thin ellipse around the segment's endpoints.
    private boolean isPointOnLine(float x, float y) {
        // These terms write the line through the two endpoints as a*x + b*y + c = 0, so the value
        // divided by sqrt(a*a + b*b) is the perpendicular distance of (x, y).
        float a = this.pose[3] - this.pose[1];
        float b = this.pose[0] - this.pose[2];
        float formula = Math.abs((a * x) + (b * y) + ((this.pose[2] * this.pose[1]) - (this.pose[0] * this.pose[3])));
        double distance = Math.sqrt((a * a) + (b * b));
        // If both endpoints coincide, a and b are zero, the quotient is NaN and the comparison is
        // false, so nothing is reported as on the line.
        if (formula / distance < 0.05000000074505806d) {
            float aline = (float) Math.sqrt(Math.pow(this.pose[2] - this.pose[0], 2.0d) + Math.pow(this.pose[3] - this.pose[1], 2.0d));
            float distToStart = (float) Math.sqrt(Math.pow(x - this.pose[0], 2.0d) + Math.pow(y - this.pose[1], 2.0d));
            float distToEnd = (float) Math.sqrt(Math.pow(x - this.pose[2], 2.0d) + Math.pow(y - this.pose[3], 2.0d));
            // The sum of distances to the two endpoints only slightly exceeds the segment length
            // for points between them. 0.0025 is 0.05 squared, so the limit is the hypotenuse of
            // the length and 0.05, plus 0.05, which cuts off points beyond the ends.
            if (distToStart + distToEnd < Math.sqrt((aline * aline) + 0.0025000002f) + 0.05000000074505806d) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Repositions every rectangle layer from an eight-entry pose; lines use layoutLine instead.
     */
    public void updateLayers(float[] pose) {
        // Equals 1 / pixelRatio, turning pose units back into the server units the markers are
        // placed in.
        float scale = this.mScale / GlobalView.UNIT_LENGTH;
        this.mWallTexture.updateVertices(pose);
        this.mArrowLayer.setVertices(pose);
        this.mCursorLayer.setVertices(pose);
        this.mOutlineTexture.setVertices(pose);
        // Delete handle: horizontal centre, 8 * UNIT_LENGTH above the top edge. findCornerAt hit-tests
        // this same spot, so both must change together.
        this.mDeleteMarker.setPosition(new float[]{((pose[4] + pose[0]) / 2.0f) * scale, (pose[1] + (GlobalView.UNIT_LENGTH * 8.0f)) * scale, 0.0f});
        // Only the marker set matching the wall flag is moved; the other keeps its previous
        // position.
        if (this.mWall) {
            this.mWallTopLeftMarker.setPosition(new float[]{pose[0] * scale, pose[1] * scale, 1.5707964f});
            this.mWallBottomLeftMarker.setPosition(new float[]{pose[2] * scale, pose[3] * scale, 1.5707964f});
            this.mWallBottomRightMarker.setPosition(new float[]{pose[4] * scale, pose[5] * scale, 1.5707964f});
            this.mWallTopRightMarker.setPosition(new float[]{pose[6] * scale, pose[7] * scale, 1.5707964f});
        } else {
            this.mAreaTopLeftMarker.setPosition(new float[]{pose[0] * scale, pose[1] * scale, 1.5707964f});
            this.mAreaBottomLeftMarker.setPosition(new float[]{pose[2] * scale, pose[3] * scale, 1.5707964f});
            this.mAreaBottomRightMarker.setPosition(new float[]{pose[4] * scale, pose[5] * scale, 1.5707964f});
            this.mAreaTopRightMarker.setPosition(new float[]{pose[6] * scale, pose[7] * scale, 1.5707964f});
        }
        // The size label computes its own content from the pose.
        this.mSizeTexture.processPose(pose);
    }

    /**
     * Draws only the delete handle; corner markers are drawn by drawEditMarkers.
     */
    public void drawEditHandles(int positionHandle, int texCoordHandle) {
        this.mDeleteMarker.draw(positionHandle, texCoordHandle);
    }

    /**
     * Returns the stored array itself; it is null until initFromServer or setServerPose sets it.
     */
    public float[] getServerPose() {
        return this.serverPose;
    }

    public int getId() {
        return this.mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getShapeType() {
        return this.mShapeType;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Releases all fourteen objects created in the constructor, including the size texture.
     */
    public void release() {
        this.mWallBottomRightMarker.release();
        this.mWallBottomLeftMarker.release();
        this.mWallTopLeftMarker.release();
        this.mWallTopRightMarker.release();
        this.mAreaBottomRightMarker.release();
        this.mAreaBottomLeftMarker.release();
        this.mAreaTopLeftMarker.release();
        this.mAreaTopRightMarker.release();
        this.mSizeTexture.release();
        this.mDeleteMarker.release();
        this.mWallTexture.release();
        this.mArrowLayer.release();
        this.mCursorLayer.release();
        this.mOutlineTexture.release();
    }

    /**
     * Places the thin quad and delete handle for a line pose of four entries. Only the outline,
     * wall texture and delete marker are updated; the arrow and cursor layers are not touched.
     */
    private void layoutLine(float[] lineCoords) {
        float R = this.mScale / GlobalView.UNIT_LENGTH;
        // For a vertical line the division is by zero and gives an infinity, and atan turns that
        // into plus or minus 90 degrees, so the layout still works. atan keeps the angle within
        // -90..90 degrees.
        float atan = (float) Math.atan((lineCoords[1] - lineCoords[3]) / (lineCoords[0] - lineCoords[2]));
        // (-sin, cos) is perpendicular to the line direction (cos, sin). Because cos is not
        // negative apart from rounding, the delete handle always lands on the larger-y side of the
        // midpoint, whichever endpoint is first.
        this.lineX = GlobalView.UNIT_LENGTH * ((float) Math.sin(atan));
        this.lineY = GlobalView.UNIT_LENGTH * ((float) Math.cos(atan));
        // Delete handle sits 8 * UNIT_LENGTH from the midpoint along the perpendicular. hitLinePoint
        // uses this same formula.
        float lineCenterX = ((lineCoords[0] + lineCoords[2]) / 2.0f) - (this.lineX * 8.0f);
        float lineCenterY = ((lineCoords[1] + lineCoords[3]) / 2.0f) + (this.lineY * 8.0f);
        // Thin quad around the segment, offset perpendicular to it.
        float[] vertices = {lineCoords[0] - (this.lineX * 1.0f), lineCoords[1] + (this.lineY * 1.0f), lineCoords[0] + (this.lineX * 1.0f), lineCoords[1] - (this.lineY * 1.0f), lineCoords[2] + (this.lineX * 1.0f), lineCoords[3] - (this.lineY * 1.0f), lineCoords[2] - (this.lineX * 1.0f), lineCoords[3] + (this.lineY * 1.0f)};
        // Example with UNIT_LENGTH 1 and a line from (0, 0) to (10, 0): the angle is 0, lineX 0
        // and lineY 1. The quad is (0, 1), (0, -1), (10, -1), (10, 1) and the delete handle sits
        // at (5, 8).
        this.mOutlineTexture.setVertices(vertices);
        this.mWallTexture.updateVertices(vertices);
        this.mDeleteMarker.setPosition(new float[]{lineCenterX * R, lineCenterY * R, 0.0f});
    }

    /**
     * Checks the start point, then the end point, then the delete handle, each within 0.08 pose
     * units. The first match wins, not the nearest. lineX/lineY must come from a layoutLine call
     * made after the latest pose change.
     */
    private int hitLinePoint(float x, float y) {
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                float deleteX = ((this.pose[0] + this.pose[2]) / 2.0f) - (this.lineX * 8.0f);
                float deleteY = ((this.pose[1] + this.pose[3]) / 2.0f) + (this.lineY * 8.0f);
                double distance = Math.sqrt(Math.pow(deleteX - x, 2.0d) + Math.pow(deleteY - y, 2.0d));
                if (distance < 0.07999999821186066d) {
                    // A delete hit disables the area and clears the edit state; the caller learns
                    // of it from the return value 4.
                    this.enabled = false;
                    this.mEditState = -1;
                    Logger2.debug(TAG, "isInLineCircle delete");
                    return 4;
                }
            } else {
                float pointX = this.pose[i * 2];
                float pointY = this.pose[(i * 2) + 1];
                double distance2 = Math.sqrt(Math.pow(pointX - x, 2.0d) + Math.pow(pointY - y, 2.0d));
                if (distance2 < 0.07999999821186066d) {
                    this.mEditCornerId = i;
                    Logger2.debug(TAG, "isInLineCircle mEditLineCornerId : " + this.mEditCornerId);
                    return this.mEditCornerId;
                }
            }
        }
        return -1;
    }

    /**
     * Finds the nearest of the four corners and the delete handle, index 4, placed as in
     * updateLayers. Only that single nearest candidate is then tested against the radius.
     */
    private int findCornerAt(float x, float y) {
        float pointX;
        float pointY;
        int corner = -1;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                pointX = (this.pose[4] + this.pose[0]) / 2.0f;
                pointY = this.pose[1] + (GlobalView.UNIT_LENGTH * 8.0f);
            } else {
                pointX = this.pose[i * 2];
                pointY = this.pose[(i * 2) + 1];
            }
            double dsub = Math.sqrt(Math.pow(pointX - x, 2.0d) + Math.pow(pointY - y, 2.0d));
            // The strict comparison keeps the earlier index on a tie, so corners win over the
            // delete handle at equal distance.
            if (min > dsub) {
                min = dsub;
                corner = i;
            }
        }
        // Corners accept a touch within 0.08, but the delete handle needs 0.04. A touch 0.05 from
        // the handle returns -1 even when a corner also lies within 0.08, because only the nearest
        // candidate is considered.
        if (min < 0.07999999821186066d) {
            if (corner != 4) {
                this.mEditCornerId = corner;
                Logger2.debug(TAG, "isInRectCircle mEditCornerId : " + this.mEditCornerId);
                return this.mEditCornerId;
            } else if (min < 0.03999999910593033d) {
                this.enabled = false;
                this.mEditState = -1;
                Logger2.error(TAG, "isInRectCircle delete : " + this.mId);
                return 4;
            }
        }
        return -1;
    }

    /**
     * Loads a stored area. Server coordinates are converted to pose units, the area is marked
     * initialized and not selectable, and the layers are laid out.
     */
    public void initFromServer(boolean wall, int id, int cleanType, float[] pose, float scale, float[] startPoint, float[] endPoint) {
        this.mId = id;
        this.mWall = wall;
        this.mScale = scale;
        this.mEditState = 0;
        this.mCleanType = cleanType;
        this.initialized = true;
        this.selectable = false;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        // Fresh arrays, so the caller's pose array is never modified and pose and serverPose do
        // not share storage.
        this.pose = new float[pose.length];
        this.serverPose = new float[pose.length];
        this.pixelRatio = GlobalView.UNIT_LENGTH / this.mScale;
        this.mSizeTexture.setHighlighted(wall);
        updateScale(scale);
        for (int i = 0; i < pose.length; i++) {
            // For example, 0.5 / 0.05 * 1 = 10 when UNIT_LENGTH is 1.
            this.pose[i] = (pose[i] / scale) * GlobalView.UNIT_LENGTH;
            this.serverPose[i] = this.pose[i];
        }
        // Eight values make a rectangle and four a line. Any other length leaves mShapeType
        // unchanged and lays out no layers.
        if (this.pose.length == 8) {
            this.mShapeType = 1;
            updateLayers(this.pose);
        } else if (this.pose.length == 4) {
            this.mShapeType = 2;
            layoutLine(this.pose);
        }
        if (this.mWall) {
            this.minLength = this.pixelRatio * 0.2f;
        } else {
            this.minLength = this.pixelRatio * 1.0f;
        }
        Logger2.debug(TAG, "initFromServer - > mId : " + this.mId + ", mIsWall : " + this.mWall + ", mCleanType : " + this.mCleanType + ", mPose : " + Arrays.toString(this.pose));
    }

    /**
     * The new array becomes the live pose, so later in-place edits change it.
     */
    private void initLine(float startx, float starty, float endx, float endy) {
        float[] lineCoords = {startx, starty, endx, endy};
        this.pose = lineCoords;
        layoutLine(lineCoords);
        this.mEditState = 0;
    }

    /**
     * endx is the right-edge x and endy the bottom-edge y.
     */
    private void initRect(float startx, float starty, float endx, float endy) {
        float[] rectCoords = {startx, starty, startx, endy, endx, endy, endx, starty};
        Logger2.debug(TAG, "initPose: " + Arrays.toString(rectCoords));
        // Walls are snapped next to reference points: horizontally to startPoint, then to
        // endPoint, which overrides the first when both fall inside, then vertically to sidePoint.
        // All three points must be non-null here. Width and height are measured once beforehand
        // and kept.
        if (this.mWall) {
            float size = (0.2f * GlobalView.UNIT_LENGTH) / this.mScale;
            float width = Math.abs(rectCoords[4] - rectCoords[0]);
            float height = Math.abs(rectCoords[1] - rectCoords[5]);
            // Corner 1 or 2 is a left corner, so the rectangle is moved to the right of the point.
            // Corner 3 or 4 moves it to the left. Result 0, meaning the point is outside, skips
            // this step.
            int convex = findClosestCorner(rectCoords, this.startPoint);
            if (convex == 1 || convex == 2) {
                rectCoords[0] = this.startPoint[0] + size;
                rectCoords[2] = this.startPoint[0] + size;
                rectCoords[4] = this.startPoint[0] + size + width;
                rectCoords[6] = this.startPoint[0] + size + width;
            } else if (convex == 3 || convex == 4) {
                rectCoords[0] = (this.startPoint[0] - size) - width;
                rectCoords[2] = (this.startPoint[0] - size) - width;
                rectCoords[4] = this.startPoint[0] - size;
                rectCoords[6] = this.startPoint[0] - size;
            }
            int convex2 = findClosestCorner(rectCoords, this.endPoint);
            if (convex2 == 1 || convex2 == 2) {
                rectCoords[0] = this.endPoint[0] + size;
                rectCoords[2] = this.endPoint[0] + size;
                rectCoords[4] = this.endPoint[0] + size + width;
                rectCoords[6] = this.endPoint[0] + size + width;
            } else if (convex2 == 3 || convex2 == 4) {
                rectCoords[0] = (this.endPoint[0] - size) - width;
                rectCoords[2] = (this.endPoint[0] - size) - width;
                rectCoords[4] = this.endPoint[0] - size;
                rectCoords[6] = this.endPoint[0] - size;
            }
            // Corner 1 or 4 is a top corner and puts the rectangle below sidePoint; corner 2 or 3
            // puts it above.
            int convex3 = findClosestCorner(rectCoords, this.sidePoint);
            if (convex3 == 1 || convex3 == 4) {
                rectCoords[1] = this.sidePoint[1] - size;
                rectCoords[7] = this.sidePoint[1] - size;
                rectCoords[3] = (this.sidePoint[1] - size) - height;
                rectCoords[5] = (this.sidePoint[1] - size) - height;
            } else if (convex3 == 2 || convex3 == 3) {
                rectCoords[1] = this.sidePoint[1] + size + height;
                rectCoords[7] = this.sidePoint[1] + size + height;
                rectCoords[3] = this.sidePoint[1] + size;
                rectCoords[5] = this.sidePoint[1] + size;
            }
        }
        this.pose = rectCoords;
        updateLayers(rectCoords);
        this.mEditState = 0;
    }

    // Returns 1..4 for the corner nearest to the point, or 0 when the point lies outside the rectangle.
    private int findClosestCorner(float[] poses, float[] startPoint) {
        // Margin equal to 0.2 * pixelRatio, so a point slightly outside the rectangle still counts
        // as inside.
        float size = (0.2f * GlobalView.UNIT_LENGTH) / this.mScale;
        float targetx = startPoint[0];
        float targety = startPoint[1];
        // The bounds test assumes left <= right and bottom <= top. Numbering here is 1-based in
        // pose pair order, unlike the 0-based mEditCornerId.
        if (targetx >= poses[0] - size && targety <= poses[1] + size && targetx <= poses[4] + size && targety >= poses[5] - size) {
            double distance1 = Math.pow(targetx - poses[0], 2.0d) + Math.pow(poses[1] - targety, 2.0d);
            double distance2 = Math.pow(targetx - poses[2], 2.0d) + Math.pow(targety - poses[3], 2.0d);
            double distance3 = Math.pow(poses[4] - targetx, 2.0d) + Math.pow(targety - poses[5], 2.0d);
            double distance4 = Math.pow(poses[6] - targetx, 2.0d) + Math.pow(poses[7] - targety, 2.0d);
            double mindistance = Math.min(Math.min(Math.min(distance1, distance2), distance3), distance4);
            // Ties resolve in the order 1, 2, 3, 4. If a distance is NaN, no equality holds and 0
            // is returned.
            if (mindistance == distance1) {
                return 1;
            }
            if (mindistance == distance2) {
                return 2;
            }
            if (mindistance == distance3) {
                return 3;
            }
            if (mindistance == distance4) {
                return 4;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Drags one line endpoint, chosen by mEditCornerId 0 or 1, by the touch delta destPoint -
     * allPoses. If the line becomes shorter than minLength, the moved endpoint is pushed back
     * along the line to exactly that length. Other ids change nothing.
     */
    private void clampEdge(float[] prePoses, float[] allPoses, float[] destPoint) {
        if (this.mEditCornerId == 0) {
            prePoses[0] = prePoses[0] + (destPoint[0] - allPoses[0]);
            prePoses[1] = prePoses[1] + (destPoint[1] - allPoses[1]);
            double distance = Math.sqrt(Math.pow(prePoses[2] - prePoses[0], 2.0d) + Math.pow(prePoses[3] - prePoses[1], 2.0d));
            // Example with minLength 4, a fixed end (0, 0) and the start dragged to (2, 0): the
            // length 2 is too short, the angle is 0, and since 2 > 0 the start becomes (4, 0). The
            // x comparison keeps the endpoint on the side it was dragged to.
            if (distance < this.minLength) {
                float atan = (float) Math.atan((prePoses[1] - prePoses[3]) / (prePoses[0] - prePoses[2]));
                if (prePoses[0] > prePoses[2]) {
                    prePoses[0] = prePoses[2] + (this.minLength * ((float) Math.cos(atan)));
                    prePoses[1] = prePoses[3] + (this.minLength * ((float) Math.sin(atan)));
                    return;
                }
                prePoses[0] = prePoses[2] - (this.minLength * ((float) Math.cos(atan)));
                prePoses[1] = prePoses[3] - (this.minLength * ((float) Math.sin(atan)));
            }
        } else if (this.mEditCornerId == 1) {
            prePoses[2] = prePoses[2] + (destPoint[0] - allPoses[0]);
            prePoses[3] = prePoses[3] + (destPoint[1] - allPoses[1]);
            double distance2 = Math.sqrt(Math.pow(prePoses[2] - prePoses[0], 2.0d) + Math.pow(prePoses[3] - prePoses[1], 2.0d));
            if (distance2 < this.minLength) {
                float atan2 = (float) Math.atan((prePoses[1] - prePoses[3]) / (prePoses[0] - prePoses[2]));
                if (prePoses[2] > prePoses[0]) {
                    prePoses[2] = prePoses[0] + (this.minLength * ((float) Math.cos(atan2)));
                    prePoses[3] = prePoses[1] + (this.minLength * ((float) Math.sin(atan2)));
                    return;
                }
                prePoses[2] = prePoses[0] - (this.minLength * ((float) Math.cos(atan2)));
                prePoses[3] = prePoses[1] - (this.minLength * ((float) Math.sin(atan2)));
            }
        }
    }

    /**
     * Moves the grabbed corner by the touch delta and clamps each coordinate so width and height
     * stay above minLength. The shared x or y is then copied to the two neighbouring corners, so
     * the rectangle stays axis-aligned and the opposite corner never moves. Ids outside 0..3
     * change nothing.
     */
    private void clampCorner(float[] prePoses, float[] allPoses, float[] destPoint) {
        if (this.mEditCornerId == 0) {
            prePoses[0] = prePoses[0] + (destPoint[0] - allPoses[0]);
            // Example with minLength 20, left 10, right 50: dragging corner 0 right by 30 gives
            // left 40. Because 50 - 40 is not greater than 20, left becomes 30. A gap exactly
            // equal to minLength is also reset to minLength.
            prePoses[0] = prePoses[4] - prePoses[0] > this.minLength ? prePoses[0] : prePoses[4] - this.minLength;
            prePoses[1] = prePoses[1] + (destPoint[1] - allPoses[1]);
            prePoses[1] = prePoses[1] - prePoses[5] > this.minLength ? prePoses[1] : prePoses[5] + this.minLength;
            prePoses[2] = prePoses[0];
            prePoses[7] = prePoses[1];
        } else if (this.mEditCornerId == 1) {
            prePoses[2] = prePoses[2] + (destPoint[0] - allPoses[0]);
            prePoses[2] = prePoses[6] - prePoses[2] > this.minLength ? prePoses[2] : prePoses[6] - this.minLength;
            prePoses[3] = prePoses[3] + (destPoint[1] - allPoses[1]);
            prePoses[3] = prePoses[7] - prePoses[3] > this.minLength ? prePoses[3] : prePoses[7] - this.minLength;
            prePoses[0] = prePoses[2];
            prePoses[5] = prePoses[3];
        } else if (this.mEditCornerId == 2) {
            prePoses[4] = prePoses[4] + (destPoint[0] - allPoses[0]);
            prePoses[4] = prePoses[4] - prePoses[0] > this.minLength ? prePoses[4] : prePoses[0] + this.minLength;
            prePoses[5] = prePoses[5] + (destPoint[1] - allPoses[1]);
            prePoses[5] = prePoses[1] - prePoses[5] > this.minLength ? prePoses[5] : prePoses[1] - this.minLength;
            prePoses[3] = prePoses[5];
            prePoses[6] = prePoses[4];
        } else if (this.mEditCornerId == 3) {
            prePoses[6] = prePoses[6] + (destPoint[0] - allPoses[0]);
            prePoses[6] = prePoses[6] - prePoses[2] > this.minLength ? prePoses[6] : prePoses[2] + this.minLength;
            prePoses[7] = prePoses[7] + (destPoint[1] - allPoses[1]);
            prePoses[7] = prePoses[7] - prePoses[3] > this.minLength ? prePoses[7] : prePoses[3] + this.minLength;
            prePoses[4] = prePoses[6];
            prePoses[1] = prePoses[7];
        }
    }

    /**
     * Returns the live array, not a copy; edits to it change this area.
     */
    public float[] getPose() {
        return this.pose;
    }

    /**
     * currentPoint must be the touch position from the previous call, because only the difference
     * to destPoint is applied. hitTest must have set mEditCornerId before this call.
     */
    public void moveCorner(float[] currentPoint, float[] destPoint) {
        float[] before = getPose();
        if (this.mShapeType == 2) {
            clampEdge(before, currentPoint, destPoint);
            layoutLine(before);
            return;
        }
        clampCorner(before, currentPoint, destPoint);
        updateLayers(before);
    }

    /**
     * Stores the reference without copying and without moving any layer; call updateLayers or
     * layoutLine afterwards.
     */
    public void setPose(float[] pose) {
        this.pose = pose;
    }

    public int getZOrder() {
        return this.mZOrder;
    }

    public void setZOrder(int zOrder) {
        this.mZOrder = zOrder;
    }

    public void setCleanType(int cleanType) {
        this.mCleanType = cleanType;
    }

    public int getCleanType() {
        return this.mCleanType;
    }

    /**
     * Holds the last value set by a hit test or setEditCornerId; a miss does not reset it.
     */
    public int getEditCornerId() {
        return this.mEditCornerId;
    }

    public void setEditCornerId(int editCornerId) {
        this.mEditCornerId = editCornerId;
    }

    /**
     * Lines have no corner markers, so nothing is drawn for shape type 2.
     */
    public void drawEditMarkers(int positionHandle, int texCoordHandle) {
        if (this.mShapeType == 1) {
            if (this.mWall) {
                this.mWallTopLeftMarker.draw(positionHandle, texCoordHandle);
                this.mWallBottomLeftMarker.draw(positionHandle, texCoordHandle);
                this.mWallBottomRightMarker.draw(positionHandle, texCoordHandle);
                this.mWallTopRightMarker.draw(positionHandle, texCoordHandle);
                return;
            }
            this.mAreaTopLeftMarker.draw(positionHandle, texCoordHandle);
            this.mAreaBottomLeftMarker.draw(positionHandle, texCoordHandle);
            this.mAreaBottomRightMarker.draw(positionHandle, texCoordHandle);
            this.mAreaTopRightMarker.draw(positionHandle, texCoordHandle);
        }
    }

    public int getEditState() {
        return this.mEditState;
    }

    public void setEditState(int editState) {
        this.mEditState = editState;
    }

    /**
     * Clears every layer and marker except the size texture.
     */
    public void clearLayers() {
        this.mWallTexture.clear();
        this.mArrowLayer.clear();
        this.mCursorLayer.clear();
        this.mOutlineTexture.clear();
        this.mDeleteMarker.clear();
        this.mWallBottomRightMarker.clear();
        this.mWallBottomLeftMarker.clear();
        this.mWallTopLeftMarker.clear();
        this.mWallTopRightMarker.clear();
        this.mAreaBottomRightMarker.clear();
        this.mAreaBottomLeftMarker.clear();
        this.mAreaTopLeftMarker.clear();
        this.mAreaTopRightMarker.clear();
    }

    /**
     * Stores the reference as given, replacing the scaled copy made by initFromServer.
     */
    public void setServerPose(float[] mServerPoint) {
        this.serverPose = mServerPoint;
    }

    /**
     * The wall flag picks which outline draw call is used.
     */
    public void drawPoints(int positionHandle, int colorHandle, int pointSizeHandle, float zoom) {
        if (this.mWall) {
            this.mOutlineTexture.drawOrange(positionHandle, colorHandle, pointSizeHandle, zoom);
        } else {
            this.mOutlineTexture.drawBlue(positionHandle, colorHandle, pointSizeHandle, zoom);
        }
    }

    /**
     * Walls are drawn with the wall texture; other areas with the cursor layer.
     */
    public void drawShape(int positionHandle, int texCoordHandle) {
        if (this.mWall) {
            this.mWallTexture.drawWall(positionHandle, texCoordHandle);
        } else {
            this.mCursorLayer.draw(positionHandle, texCoordHandle);
        }
    }

    /**
     * Only stores the value. pixelRatio, minLength and the marker scales keep what init or
     * initFromServer computed.
     */
    public void setScale(float scale) {
        this.mScale = scale;
    }
}
