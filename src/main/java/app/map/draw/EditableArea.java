/*
 * Models one user-editable map region, either an axis-aligned rectangle held as four corner points
 * or a line held as two end points, and keeps a set of sprites and renderers placed from that
 * pose. A region is set up by init for a new shape or by initFromServer for stored data. While
 * editing is on, hitTest picks the corner, end or delete handle a touch lands on. dragTo, moveBy,
 * dragCorner and dragRectCorner then change the pose in place and push it back to the layers. The
 * wall flag chooses between wall and non-wall corner sprites, shape renderers and outline styles,
 * and sets a smaller minimum size. GL textures are created by refreshLayers and freed by
 * releaseLayers.
 */
package app.map.draw;

import android.content.Context;

import app.util.MapUtils;

import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo.glview.GlobalView;

import java.util.Arrays;

public class EditableArea {
    private static final String TAG = "c";

    /**
     * -1 means no id yet; init assigns a random id only in that state, and initFromServer or setId
     * overwrite it.
     */
    private int id = -1;
    private boolean ready;
    private boolean wall;
    private boolean hidden;
    private int cleanType;
    /**
     * initFromServer fills this with a copy of the converted pose, so later in-place edits of pose
     * leave it unchanged; setRawPose stores the given array itself.
     */
    private float[] rawPose;
    /**
     * Eight floats for a rectangle, as x,y pairs for corners 0 to 3, or four floats for a line's
     * two end points. The rectangle code treats pose[0]/pose[4] as the smallest/largest x and
     * pose[1]/pose[5] as the largest/smallest y.
     */
    private float[] pose;
    private boolean editing;
    /**
     * Set to 0 by init, initFromServer, initRect and setRectPose, and to -1 when a delete handle
     * is hit.
     */
    private int editIndex = -1;
    private float scale;
    private float[] anchor;
    private float[] bounds;
    /**
     * Smallest side length or line length that dragging may produce: 0.2 × pixelScale for walls,
     * 1.0 × pixelScale otherwise.
     */
    private float tolerance;
    /**
     * mapResolution divided by scale; default sizes, snapping gaps and tolerance are multiples of
     * it.
     */
    private float pixelScale;
    private int mode;
    private WallRenderer wallRenderer;
    private OutlineRenderer outlineRenderer;
    private AreaTexture areaTexture;
    private CleanedSprite cleanedSprite;
    private DeleteSprite deleteSprite;
    private SizeLabel sizeLabel;
    /**
     * Handle picked by the last successful hitCorner or hitLine; dragTo uses it to choose which
     * point moves.
     */
    private int editCornerId = -1;

    private AreaTopLeftSprite areaTopLeftSprite;
    private AreaTopRightSprite areaTopRightSprite;
    private AreaBottomRightMarker bottomRightMarker;
    private AreaBottomLeftMarker bottomLeftMarker;
    /**
     * Perpendicular offset of the line, one mapResolution long, written by updateLinePose. hitLine
     * reads it, so a line must be laid out before it is hit-tested.
     */
    private float dx;
    private float dy;
    private int shapeType;
    private Context context;
    private BottomRightIcon bottomRightIcon;
    private BottomLeftIcon bottomLeftIcon;
    private TopLeftIcon topLeftIcon;
    private TopRightIcon topRightIcon;
    /**
     * A new line's second end lies 1.25 × pixelScale to the left of its start.
     */
    private static final float ANCHOR_OFFSET = 1.25f;
    /**
     * Gap between a wall and the point it snaps to, as a fraction of pixelScale.
     */
    private static final float BOUND_SPACING = 0.2f;

    /**
     * Every layer object is created here, whatever the shape or wall flag, and no field is
     * reassigned later, so no draw or update call finds a null layer; GL textures come later from
     * refreshLayers.
     */
    public EditableArea(Context context) {
        this.context = context;
        bottomRightIcon = new BottomRightIcon(this.context);
        bottomLeftIcon = new BottomLeftIcon(this.context);
        topLeftIcon = new TopLeftIcon(this.context);
        topRightIcon = new TopRightIcon(this.context);
        bottomRightMarker = new AreaBottomRightMarker(this.context);
        bottomLeftMarker = new AreaBottomLeftMarker(this.context);
        areaTopLeftSprite = new AreaTopLeftSprite(this.context);
        areaTopRightSprite = new AreaTopRightSprite(this.context);
        deleteSprite = new DeleteSprite(this.context);
        wallRenderer = new WallRenderer(this.context);
        areaTexture = new AreaTexture(this.context);
        cleanedSprite = new CleanedSprite(this.context);
        outlineRenderer = new OutlineRenderer(this.context);
        sizeLabel = new SizeLabel(this.context);
    }

    // Indices 0..3 are the rectangle corners, 4 is the delete handle above the rectangle.
    private int hitCorner(float worldX, float worldY) {
        // Scans all five handles and keeps the nearest; the strict comparison lets the lower index
        // win a tie. Only a nearest distance under 0.05 counts, so a touch far from every handle
        // returns -1.
        double minDistance = Double.MAX_VALUE;
        int nearestIndex = -1;
        int i = 0;
        while (true) {
            if (i >= 5) {
                break;
            }
            float centerX = 0.0f;
            float centerY = 0.0f;
            if (i == 4) {
                // Same point updateLayerPose uses for the delete sprite, before its conversion:
                // the rectangle's horizontal centre, 8 × mapResolution above corner 0. Example: x
                // 1.0 and 3.0, y 2.0 and mapResolution 0.05 give (2.0, 2.4).
                centerX = (pose[4] + pose[0]) / 2.0f;
                centerY = pose[1] + GlobalView.mapResolution * 8.0f;
            } else {
                int idx = i * 2;
                centerX = pose[idx + 0];
                centerY = pose[idx + 1];
            }
            double dist = Math.sqrt(Math.pow(centerX - worldX, 2.0) + Math.pow(centerY - worldY, 2.0));
            if (minDistance > dist) {
                minDistance = dist;
                nearestIndex = i;
            }
            i++;
        }
        if (minDistance < 0.05f) {
            // A delete hit ends editing and clears editIndex, but editCornerId is not touched.
            if (nearestIndex == 4) {
                editing = false;
                editIndex = -1;
                Logger2.e(TAG, "isInRectCircle delete : " + id);
                return 4;
            } else {
                editCornerId = nearestIndex;
                Logger2.debug(TAG, "isInRectCircle mEditCornerId : " + editCornerId);
                return editCornerId;
            }
        }
        return -1;
    }

    /**
     * Lays out the line's layers: a quad reaching one mapResolution to each side of the segment
     * for outline and wall, and the delete sprite 8 mapResolution off the midpoint. Example: ends
     * (0,0) and (1,0) give angle 0, dx 0 and dy r, so the corners are (0,r), (0,−r), (1,−r), (1,r)
     * with r = mapResolution.
     */
    private void updateLinePose(float[] linePose) {
        float ratio = scale / GlobalView.mapResolution;
        // atan of the slope keeps the angle within ±π/2 whatever the line's direction. A vertical
        // line gives an infinite slope and atan ±π/2, so dx = ±mapResolution and dy is near 0.
        float angleRad = (float) Math.atan((linePose[1] - linePose[3]) / (linePose[0] - linePose[2]));
        dx = GlobalView.mapResolution * (float) Math.sin(angleRad);
        dy = GlobalView.mapResolution * (float) Math.cos(angleRad);

        float centerX = (linePose[0] + linePose[2]) / 2.0f - dx * 8.0f;
        float centerY = (linePose[1] + linePose[3]) / 2.0f + dy * 8.0f;

        float[] poly = new float[8];
        poly[0] = linePose[0] - dx * 1;
        poly[1] = linePose[1] + dy * 1;
        poly[2] = linePose[0] + dx * 1;
        poly[3] = linePose[1] - dy * 1;
        poly[4] = linePose[2] + dx * 1;
        poly[5] = linePose[3] - dy * 1;
        poly[6] = linePose[2] - dx * 1;
        poly[7] = linePose[3] + dy * 1;

        float[] arrowPose = new float[3];
        // Multiplying by scale / mapResolution undoes the conversion initFromServer applies, so
        // sprite poses are in the units that method received.
        arrowPose[0] = centerX * ratio;
        arrowPose[1] = centerY * ratio;
        arrowPose[2] = 0.0f;

        outlineRenderer.setVertices(poly);
        wallRenderer.setVertices(poly);
        deleteSprite.setPose(arrowPose);
    }

    /**
     * Sets up a new shape at startPoint: shape 2 makes a line and any other value a rectangle.
     * wall, scale, anchor, bounds and pixelScale are assigned first because initRect and
     * nearestCorner read them.
     */
    public void init(boolean isWall, int shape, float scaleVal, float[] startPoint, float[] anchorPt, float[] boundsPt) {
        // The random id is drawn only while id is -1, so calling init again on the same object
        // keeps the id it already has.
        if (!ready && id == -1) {
            id = MapUtils.getRandomId();
            ready = false;
        }
        editIndex = 0;
        wall = isWall;
        this.shapeType = shape;
        cleanType = 0;
        scale = scaleVal;
        anchor = anchorPt;
        bounds = boundsPt;
        pixelScale = GlobalView.mapResolution / scale;
        scaleLayers(scaleVal);
        if (this.shapeType == 2) {
            // Line from (x, y + 1.5p) to (x − 1.25p, y), with p = pixelScale; with p = 1 and start
            // (0,0) that runs from (0,1.5) to (−1.25,0).
            setRectPose(startPoint[0], startPoint[1] + pixelScale * 1.5f, startPoint[0] - pixelScale * ANCHOR_OFFSET, startPoint[1]);
        } else {
            // Square of side 2 × pixelScale whose corner 0 is startPoint; it extends right and
            // down, with y decreasing.
            float bottom = pixelScale * 2.0f;
            initRect(startPoint[0], startPoint[1], startPoint[0] + bottom, startPoint[1] - bottom);
        }
        if (wall) {
            tolerance = pixelScale * 0.2f;
        } else {
            tolerance = pixelScale * 1.0f;
        }
        Logger2.e(TAG, "init mId : " + id);
    }

    /**
     * Passes the scale to the corner sprites, the delete sprite and the size label. The outline,
     * wall, fill and cleaned layers get no scale here.
     */
    private void scaleLayers(float s) {
        bottomRightIcon.setResolution(s);
        bottomLeftIcon.setResolution(s);
        topLeftIcon.setResolution(s);
        topRightIcon.setResolution(s);
        bottomRightMarker.setResolution(s);
        bottomLeftMarker.setResolution(s);
        areaTopLeftSprite.setResolution(s);
        areaTopRightSprite.setResolution(s);
        deleteSprite.setResolution(s);
        sizeLabel.setResolution(s);
    }

    public void setOffset(int x, int y) {
        sizeLabel.draw(x, y);
    }

    /**
     * Returns the live array rather than a copy. dragCorner, dragRectCorner, dragTo and moveBy
     * change it in place, so callers holding it see every edit.
     */
    public float[] getPose() {
        return pose;
    }

    public float[] getRawPose() {
        return rawPose;
    }

    public int getType() {
        return shapeType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Calls delete on all layers except sizeLabel; these are the same thirteen layers that
     * refreshLayers loads.
     */
    public void releaseLayers() {
        bottomRightIcon.delete();
        bottomLeftIcon.delete();
        topLeftIcon.delete();
        topRightIcon.delete();
        bottomRightMarker.delete();
        bottomLeftMarker.delete();
        areaTopLeftSprite.delete();
        areaTopRightSprite.delete();
        deleteSprite.delete();
        wallRenderer.delete();
        areaTexture.delete();
        cleanedSprite.delete();
        outlineRenderer.delete();
    }

    // Indices 0..1 are the line end points, 2 is the delete handle beside the line.
    private int hitLine(float worldX, float worldY) {
        // Unlike hitCorner, returns the first handle within 0.05 in the order end 0, end 1,
        // delete, not the nearest one. The delete handle returns 4, the same code hitCorner gives
        // for its delete handle. hit is never changed, so a miss returns -1.
        int hit = -1;
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                // Recomputes the delete sprite's position from the offset stored by the last
                // updateLinePose.
                float deleteX = (pose[0] + pose[2]) / 2.0f - dx * 8.0f;
                float deleteY = (pose[1] + pose[3]) / 2.0f + dy * 8.0f;
                double deleteDist = Math.sqrt(Math.pow(deleteX - worldX, 2.0) + Math.pow(deleteY - worldY, 2.0));
                if (deleteDist < 0.05f) {
                    editing = false;
                    editIndex = -1;
                    Logger2.debug(TAG, "isInLineCircle delete");
                    return 4;
                }
            } else {
                float pointX = pose[i * 2];
                float pointY = pose[i * 2 + 1];
                double dist = Math.sqrt(Math.pow(pointX - worldX, 2.0) + Math.pow(pointY - worldY, 2.0));
                if (dist < 0.05f) {
                    editCornerId = i;
                    Logger2.debug(TAG, "isInLineCircle mEditLineCornerId : " + editCornerId);
                    return editCornerId;
                }
            }
        }
        return hit;
    }

    /**
     * Builds the corners from two opposite points. For walls it then shifts the rectangle beside
     * anchor horizontally and beside bounds vertically before laying out the layers.
     */
    private void initRect(float x1, float y1, float x2, float y2) {
        float[] poly = new float[8];
        poly[0] = x1; poly[1] = y1;
        poly[2] = x1; poly[3] = y2;
        poly[4] = x2; poly[5] = y2;
        poly[6] = x2; poly[7] = y1;
        Logger2.debug(TAG, "initPose: " + Arrays.toString(poly));

        if (wall) {
            // Snapping keeps width and height and only shifts the rectangle, leaving a gap of 0.2
            // × pixelScale to the point.
            float spacing = GlobalView.mapResolution * BOUND_SPACING / scale;
            float width = Math.abs(poly[4] - poly[0]);
            float height = Math.abs(poly[1] - poly[5]);

            // nearestCorner returns 0 when anchor lies outside the padded rectangle, and then no
            // horizontal shift happens. Codes 1 and 2 are the corners on the x1 side, 3 and 4
            // those on the x2 side. Example: anchor x 5.0, spacing 0.2, width 2.0 and code 1 give
            // x from 5.2 to 7.2.
            int snapAnchor = nearestCorner(poly, anchor);
            if (snapAnchor == 1 || snapAnchor == 2) {
                poly[0] = anchor[0] + spacing;
                poly[2] = anchor[0] + spacing;
                poly[6] = anchor[0] + spacing + width;
                poly[4] = anchor[0] + spacing + width;
            } else if (snapAnchor == 3 || snapAnchor == 4) {
                poly[2] = anchor[0] - spacing - width;
                poly[0] = anchor[0] - spacing - width;
                poly[4] = anchor[0] - spacing;
                poly[6] = anchor[0] - spacing;
            }

            // Recomputed after the horizontal shift, so the vertical choice sees the moved
            // rectangle. Codes 1 and 4 are the corners on the y1 side, placed spacing below
            // bounds; codes 2 and 3 are on the y2 side, placed spacing above it.
            int snapBound = nearestCorner(poly, bounds);
            if (snapBound == 1 || snapBound == 4) {
                poly[1] = bounds[1] - spacing;
                poly[7] = bounds[1] - spacing;
                poly[3] = bounds[1] - spacing - height;
                poly[5] = bounds[1] - spacing - height;
            } else if (snapBound == 2 || snapBound == 3) {
                poly[1] = bounds[1] + spacing + height;
                poly[7] = bounds[1] + spacing + height;
                poly[3] = bounds[1] + spacing;
                poly[5] = bounds[1] + spacing;
            }
        }

        pose = poly;
        updateLayerPose(pose);
        editIndex = 0;
    }

    // Returns the 1-based index of the corner nearest to point, or 0 if point lies outside the padded rectangle.
    private int nearestCorner(float[] pose, float[] point) {
        // The containment test pads each side by spacing and assumes pose[0] ≤ pose[4] and pose[1]
        // ≥ pose[5]. When two corners are equally near, the lower code wins because the checks run
        // in that order.
        float spacing = GlobalView.mapResolution * BOUND_SPACING / scale;
        float pointX = point[0];
        float pointY = point[1];
        if (pointX >= pose[0] - spacing && pointY <= pose[1] + spacing && pointX <= pose[4] + spacing && pointY >= pose[5] - spacing) {
            double tl = Math.pow(pointX - pose[0], 2.0) + Math.pow(pose[1] - pointY, 2.0);
            double tr = Math.pow(pointX - pose[2], 2.0) + Math.pow(pointY - pose[3], 2.0);
            double br = Math.pow(pose[4] - pointX, 2.0) + Math.pow(pointY - pose[5], 2.0);
            double bl = Math.pow(pose[6] - pointX, 2.0) + Math.pow(pose[7] - pointY, 2.0);
            double min = Math.min(Math.min(Math.min(tl, tr), br), bl);
            if (min == tl) return 1;
            if (min == tr) return 2;
            if (min == br) return 3;
            if (min == bl) return 4;
        }
        return 0;
    }

    /**
     * Snaps the rectangle vertically to point when point lies in its padded area, keeping its
     * height, which is held in width. Example: point y 3.0, spacing 0.2, height 1.0 and code 1
     * give y1 = 2.8 and y2 = 1.8. When point is outside, nothing changes and the method returns
     * false.
     */
    public boolean dragCorner(float[] point) {
        float[] pose = getPose();
        float width = Math.abs(pose[1] - pose[5]);
        float spacing = GlobalView.mapResolution * BOUND_SPACING / scale;
        int corner = nearestCorner(pose, point);
        boolean snapped = false;
        if (corner == 1 || corner == 4) {
            pose[1] = point[1] - spacing;
            pose[7] = point[1] - spacing;
            pose[3] = point[1] - spacing - width;
            pose[5] = point[1] - spacing - width;
            snapped = true;
        } else if (corner == 2 || corner == 3) {
            pose[1] = point[1] + spacing + width;
            pose[7] = point[1] + spacing + width;
            pose[3] = point[1] + spacing;
            pose[5] = point[1] + spacing;
            snapped = true;
        }
        if (snapped) {
            setPose(pose);
            updateLayerPose(pose);
        }
        return snapped;
    }

    /**
     * Horizontal counterpart of dragCorner: codes 1 and 2 put the x1 edge spacing right of point,
     * codes 3 and 4 put the x2 edge spacing left of it, keeping width. anchor is replaced by point
     * even when nothing snaps.
     */
    public boolean dragRectCorner(float[] point) {
        float[] pose = getPose();
        float width = Math.abs(pose[4] - pose[0]);
        anchor = point;
        float spacing = GlobalView.mapResolution * BOUND_SPACING / scale;
        int corner = nearestCorner(pose, point);
        boolean snapped = false;
        if (corner == 1 || corner == 2) {
            pose[0] = point[0] + spacing;
            pose[2] = point[0] + spacing;
            pose[4] = point[0] + spacing + width;
            pose[6] = point[0] + spacing + width;
            snapped = true;
        } else if (corner == 3 || corner == 4) {
            pose[0] = point[0] - spacing - width;
            pose[2] = point[0] - spacing - width;
            pose[4] = point[0] - spacing;
            pose[6] = point[0] - spacing;
            snapped = true;
        }
        if (snapped) {
            setPose(pose);
            updateLayerPose(pose);
        }
        return snapped;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Draws only when shapeType is exactly 1, so a rectangle made by init with another shape value
     * gets no corner markers. Walls get the four icons, other regions the four area sprites, in
     * corner order 0 to 3.
     */
    public void drawCornerMarkers(int positionHandle, int texCoordHandle) {
        if (shapeType != 1) return;
        if (wall) {
            topLeftIcon.draw(positionHandle, texCoordHandle);
            bottomLeftIcon.draw(positionHandle, texCoordHandle);
            bottomRightIcon.draw(positionHandle, texCoordHandle);
            topRightIcon.draw(positionHandle, texCoordHandle);
        } else {
            areaTopLeftSprite.draw(positionHandle, texCoordHandle);
            bottomLeftMarker.draw(positionHandle, texCoordHandle);
            bottomRightMarker.draw(positionHandle, texCoordHandle);
            areaTopRightSprite.draw(positionHandle, texCoordHandle);
        }
    }

    /**
     * Loads a stored shape by dividing each coordinate by scaleVal and multiplying it by
     * mapResolution. Example: 2.0 with scaleVal 0.05 and mapResolution 0.1 becomes 4.0, and the
     * layer ratio of 0.5 turns it back into 2.0 for the sprites. The shape is chosen by length, 8
     * for a rectangle and 4 for a line; any other length leaves shapeType and the layers
     * unchanged.
     */
    public void initFromServer(boolean isWall, int id, int cleanType, float[] pose, float scaleVal, float[] anchor) {
        this.id = id;
        wall = isWall;
        scale = scaleVal;
        this.editIndex = 0;
        this.cleanType = cleanType;
        ready = true;
        hidden = false;
        this.anchor = anchor;
        // Fresh arrays are allocated, so the caller's pose array is never stored or edited later.
        this.pose = new float[pose.length];
        rawPose = new float[pose.length];
        pixelScale = GlobalView.mapResolution / scale;
        scaleLayers(scaleVal);
        for (int i = 0; i < pose.length; i++) {
            this.pose[i] = pose[i] / scaleVal * GlobalView.mapResolution;
            rawPose[i] = this.pose[i];
        }
        if (this.pose.length == 8) {
            shapeType = 1;
            updateLayerPose(this.pose);
        } else if (this.pose.length == 4) {
            shapeType = 2;
            updateLinePose(this.pose);
        }
        if (wall) {
            tolerance = pixelScale * 0.2f;
        } else {
            tolerance = pixelScale * 1.0f;
        }
        Logger2.debug(TAG, "initFromServer - > mId : " + this.id
                + ", mIsWall : " + wall
                + ", mCleanType : " + this.cleanType
                + ", mPose : " + Arrays.toString(this.pose));
    }

    public int getId() {
        return id;
    }

    /**
     * Takes the perpendicular distance to the line a·x + b·y + c = 0 through both ends, then
     * checks the segment: the distances to the two ends must sum to less than sqrt(len² + 0.05²) +
     * 0.05, which rejects points beyond either end. Example: ends (0,0) and (1,0) with point
     * (0.5,0.03) give distance 0.03 and sum about 1.002 < 1.051, so the result is true. With both
     * ends equal, a and b are 0, the distance is NaN and the result is false.
     */
    private boolean isOnLine(float x, float y) {
        float a = pose[3] - pose[1];
        float b = pose[0] - pose[2];
        float c = pose[2] * pose[1] - pose[0] * pose[3];
        double distance = Math.abs(a * x + b * y + c) / Math.sqrt(a * a + b * b);
        if (distance < 0.05f) {
            float len = (float) Math.sqrt(Math.pow(pose[2] - pose[0], 2.0) + Math.pow(pose[3] - pose[1], 2.0));
            float distSum = (float) Math.sqrt(Math.pow(x - pose[0], 2.0) + Math.pow(y - pose[1], 2.0))
                    + (float) Math.sqrt(Math.pow(x - pose[2], 2.0) + Math.pow(y - pose[3], 2.0));
            return distSum < Math.sqrt(len * len + 0.05f * 0.05f) + 0.05f;
        }
        return false;
    }

    public void setMode(int m) {
        mode = m;
    }

    public int getEditIndex() {
        return editIndex;
    }

    public void drawDeleteMarker(int positionHandle, int texCoordHandle) {
        deleteSprite.draw(positionHandle, texCoordHandle);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setZoom(float z) {
        sizeLabel.setTextScale(z);
    }

    public int getEditCornerId() {
        return editCornerId;
    }

    /**
     * Returns -1 unless editing is on; otherwise hitLine or hitCorner, chosen by shape, gives a
     * handle index or 4 for a delete handle.
     */
    public int hitTest(float x, float y) {
        if (!editing) return -1;
        if (shapeType == 2) {
            return hitLine(x, y);
        } else {
            return hitCorner(x, y);
        }
    }

    public void setReady(boolean v) {
        ready = v;
    }

    public void setRawPose(float[] pose) {
        rawPose = pose;
    }

    /**
     * Moves the handle chosen by the last hit test by the drag delta end − start, editing the live
     * pose in place, then lays out the layers again. An editCornerId outside the shape's handles
     * leaves the pose as it was, but the layers are still laid out.
     */
    public void dragTo(float[] start, float[] end) {
        float[] p = getPose();
        if (shapeType == 2) {
            moveEdgeCorner(p, start, end);
            updateLinePose(p);
        } else {
            moveRectCorner(p, start, end);
            updateLayerPose(p);
        }
    }

    /**
     * Moves one corner and copies its coordinates into the two neighbouring corners so the
     * rectangle stays axis-aligned, clamping so width and height stay above tolerance. Example for
     * corner 0: tolerance 0.2, pose[4] 1.0 and x dragged to 0.9 leave a width of 0.1, so x is set
     * to 0.8.
     */
    private void moveRectCorner(float[] pose, float[] start, float[] end) {
        if (editCornerId == 0) {
            pose[0] += end[0] - start[0];
            pose[0] = pose[4] - pose[0] > tolerance ? pose[0] : pose[4] - tolerance;
            pose[1] += end[1] - start[1];
            pose[1] = pose[1] - pose[5] > tolerance ? pose[1] : pose[5] + tolerance;
            // Corner 1 shares x with corner 0 and corner 3 shares its y, so both are copied.
            pose[2] = pose[0];
            pose[7] = pose[1];
        } else if (editCornerId == 1) {
            pose[2] += end[0] - start[0];
            pose[2] = pose[6] - pose[2] > tolerance ? pose[2] : pose[6] - tolerance;
            pose[3] += end[1] - start[1];
            pose[3] = pose[7] - pose[3] > tolerance ? pose[3] : pose[7] - tolerance;
            pose[0] = pose[2];
            pose[5] = pose[3];
        } else if (editCornerId == 2) {
            pose[4] += end[0] - start[0];
            pose[4] = pose[4] - pose[0] > tolerance ? pose[4] : pose[0] + tolerance;
            pose[5] += end[1] - start[1];
            pose[5] = pose[1] - pose[5] > tolerance ? pose[5] : pose[1] - tolerance;
            pose[3] = pose[5];
            pose[6] = pose[4];
        } else if (editCornerId == 3) {
            pose[6] += end[0] - start[0];
            pose[6] = pose[6] - pose[2] > tolerance ? pose[6] : pose[2] + tolerance;
            pose[7] += end[1] - start[1];
            pose[7] = pose[7] - pose[3] > tolerance ? pose[7] : pose[3] + tolerance;
            pose[4] = pose[6];
            pose[1] = pose[7];
        }
    }

    /**
     * Creates GL textures for all layers except sizeLabel; AreaTexture releases its bitmaps during
     * this call.
     */
    public void refreshLayers() {
        wallRenderer.loadTexture();
        areaTexture.loadTexture();
        cleanedSprite.loadTexture();
        outlineRenderer.loadTexture();
        deleteSprite.loadTexture();
        bottomRightIcon.loadTexture();
        bottomLeftIcon.loadTexture();
        topLeftIcon.loadTexture();
        topRightIcon.loadTexture();
        bottomRightMarker.loadTexture();
        bottomLeftMarker.loadTexture();
        areaTopLeftSprite.loadTexture();
        areaTopRightSprite.loadTexture();
    }

    /**
     * Replaces pose with a new four-float array holding the end points (x1,y1) and (x2,y2), and
     * lays out the line layers.
     */
    private void setRectPose(float x1, float y1, float x2, float y2) {
        pose = new float[4];
        pose[0] = x1; pose[1] = y1; pose[2] = x2; pose[3] = y2;
        updateLinePose(pose);
        editIndex = 0;
    }

    public void setEditIndex(int i) {
        editIndex = i;
    }

    /**
     * Pushes a rectangle pose to the rectangle layers. The wall, fill, cleaned and outline layers
     * and sizeLabel get the pose as it is. The delete sprite and the corner sprites get positions
     * multiplied by scale / mapResolution, each with rotation π/2. Non-wall bottom markers go
     * through updateLayout rather than setPose.
     */
    public void updateLayerPose(float[] pose) {
        float ratio = scale / GlobalView.mapResolution;
        wallRenderer.setVertices(pose);
        areaTexture.updateTextureCoords(pose);
        cleanedSprite.setQuad(pose);
        outlineRenderer.setVertices(pose);

        float centerX = (pose[4] + pose[0]) / 2.0f;
        // Must stay the same as the delete handle hitCorner tests, which is this point before
        // conversion.
        float centerY = pose[1] + GlobalView.mapResolution * 8.0f;
        float[] arrowPose = new float[3];
        arrowPose[0] = centerX * ratio;
        arrowPose[1] = centerY * ratio;
        arrowPose[2] = 0.0f;
        deleteSprite.setPose(arrowPose);

        if (wall) {
            float[] p0 = new float[3];
            p0[0] = pose[0] * ratio;
            p0[1] = pose[1] * ratio;
            p0[2] = (float) (Math.PI / 2.0);
            topLeftIcon.setPose(p0);

            float[] p1 = new float[3];
            p1[0] = pose[2] * ratio;
            p1[1] = pose[3] * ratio;
            p1[2] = (float) (Math.PI / 2.0);
            bottomLeftIcon.setPose(p1);

            float[] p2 = new float[3];
            p2[0] = pose[4] * ratio;
            p2[1] = pose[5] * ratio;
            p2[2] = (float) (Math.PI / 2.0);
            bottomRightIcon.setPose(p2);

            float[] p3 = new float[3];
            p3[0] = pose[6] * ratio;
            p3[1] = pose[7] * ratio;
            p3[2] = (float) (Math.PI / 2.0);
            topRightIcon.setPose(p3);
        } else {
            float[] p0 = new float[3];
            p0[0] = pose[0] * ratio;
            p0[1] = pose[1] * ratio;
            p0[2] = (float) (Math.PI / 2.0);
            areaTopLeftSprite.setPose(p0);

            float[] p1 = new float[3];
            p1[0] = pose[2] * ratio;
            p1[1] = pose[3] * ratio;
            p1[2] = (float) (Math.PI / 2.0);
            bottomLeftMarker.updateLayout(p1);

            float[] p2 = new float[3];
            p2[0] = pose[4] * ratio;
            p2[1] = pose[5] * ratio;
            p2[2] = (float) (Math.PI / 2.0);
            bottomRightMarker.updateLayout(p2);

            float[] p3 = new float[3];
            p3[0] = pose[6] * ratio;
            p3[1] = pose[7] * ratio;
            p3[2] = (float) (Math.PI / 2.0);
            areaTopRightSprite.setPose(p3);
        }

        sizeLabel.setPose(pose);
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setEditing(boolean b) {
        editing = b;
    }

    public void setPose(float[] pose) {
        this.pose = pose;
    }

    public void drawOutline(int positionHandle, int colorHandle, int pointSizeHandle, float zoom) {
        if (wall) {
            outlineRenderer.drawWarm(positionHandle, colorHandle, pointSizeHandle, zoom);
        } else {
            outlineRenderer.drawCool(positionHandle, colorHandle, pointSizeHandle, zoom);
        }
    }

    public void drawShape(int positionHandle, int texCoordHandle) {
        if (wall) {
            wallRenderer.drawWall(positionHandle, texCoordHandle);
        } else {
            cleanedSprite.drawCached(positionHandle, texCoordHandle);
        }
    }

    /**
     * Rectangles use an inclusive box test with 0.0001 slack on each side, so a tap exactly on an
     * edge counts; lines use isOnLine's 0.05 band.
     */
    public boolean containsPoint(float x, float y) {
        if (shapeType == 2) {
            return isOnLine(x, y);
        } else {
            return x >= pose[0] - 0.0001f
                    && y <= pose[1] + 0.0001f
                    && x <= pose[4] + 0.0001f
                    && y >= pose[5] - 0.0001f;
        }
    }

    /**
     * Translates the whole shape by end − start. A rectangle is rebuilt from its moved corners 0
     * and 2, with the other two corners derived from them, so it stays axis-aligned.
     */
    public void moveBy(float[] start, float[] end) {
        float[] p = getPose();
        if (shapeType == 2) {
            p[0] += end[0] - start[0];
            p[1] += end[1] - start[1];
            p[2] += end[0] - start[0];
            p[3] += end[1] - start[1];
            updateLinePose(p);
        } else {
            float newX1 = p[0] + (end[0] - start[0]);
            float newY1 = p[1] + (end[1] - start[1]);
            float newX2 = p[4] + (end[0] - start[0]);
            float newY2 = p[5] + (end[1] - start[1]);
            p[0] = newX1;
            p[1] = newY1;
            p[2] = newX1;
            p[3] = newY2;
            p[4] = newX2;
            p[5] = newY2;
            p[6] = newX2;
            p[7] = newY1;
            updateLayerPose(p);
        }
    }

    /**
     * Moves end 0 or end 1 by the drag delta. If the line becomes shorter than tolerance, the
     * moved end is placed exactly tolerance from the fixed end along the line's direction, and the
     * branch on which x is larger picks the sign, since atan only returns angles within ±π/2.
     * Example: fixed end (0,0), end moved to (0.1,0) and tolerance 0.2 give angle 0 and a larger
     * x, so the end becomes (0.2,0).
     */
    private void moveEdgeCorner(float[] pose, float[] start, float[] end) {
        if (editCornerId == 0) {
            pose[0] += end[0] - start[0];
            pose[1] += end[1] - start[1];
            double d = Math.sqrt(
                    Math.pow(pose[2] - pose[0], 2.0) +
                            Math.pow(pose[3] - pose[1], 2.0));
            if (d < tolerance) {
                float ang = (float) Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                if (pose[0] > pose[2]) {
                    pose[0] = pose[2] + tolerance * (float) Math.cos(ang);
                    pose[1] = pose[3] + tolerance * (float) Math.sin(ang);
                } else {
                    pose[0] = pose[2] - tolerance * (float) Math.cos(ang);
                    pose[1] = pose[3] - tolerance * (float) Math.sin(ang);
                }
            }
        } else if (editCornerId == 1) {
            pose[2] += end[0] - start[0];
            pose[3] += end[1] - start[1];
            double d = Math.sqrt(
                    Math.pow(pose[2] - pose[0], 2.0) +
                            Math.pow(pose[3] - pose[1], 2.0));
            if (d < tolerance) {
                float ang = (float) Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                if (pose[2] > pose[0]) {
                    pose[2] = pose[0] + tolerance * (float) Math.cos(ang);
                    pose[3] = pose[1] + tolerance * (float) Math.sin(ang);
                } else {
                    pose[2] = pose[0] - tolerance * (float) Math.cos(ang);
                    pose[3] = pose[1] - tolerance * (float) Math.sin(ang);
                }
            }
        }
    }

    public void setEditCornerId(int id) {
        editCornerId = id;
    }

    public void setHidden(boolean v) {
        hidden = v;
    }

    /**
     * Changes scale only. pixelScale, tolerance and the layer scales keep the values set by init
     * or initFromServer, while later ratio and spacing calculations use the new scale.
     */
    public void setScale(float s) {
        scale = s;
    }
}
