/*
 * Turns a finger drag on the clean-plan screen into a room split line. On press it records the
 * start point here and in the activity. Each move draws a segment from the previous point onto the
 * activity's shared canvas and republishes the bitmap. On release both ends are converted from
 * screen to map coordinates and then to grid cells, and passed to locateSplitLine. If it accepts
 * them, the activity's target cells are converted back to screen space and drawn as one straight
 * line in place of the freehand trace; otherwise the drawing is cleared.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.mivevo2.bean.MapHeadInfo;

class CleanPlanTouchListener implements View.OnTouchListener {
    /**
     * Previous touch position in view pixels; each move segment starts here, and the value then
     * advances to the current point.
     */
    float lastX;
    float lastY;
    final ActivityCleanPlan planActivity;

    CleanPlanTouchListener(ActivityCleanPlan plan) {
        planActivity = plan;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start drawing.
                lastX = motionEvent.getX();
                // The start is also kept on the activity so the release branch can convert it to
                // map coordinates.
                planActivity.touchStartX = lastX;
                lastY = motionEvent.getY();
                planActivity.touchStartY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = motionEvent.getX();
                float currentY = motionEvent.getY();
                planActivity.drawCanvas.drawLine(lastX, lastY, currentX, currentY, planActivity.linePaint);
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                // Setting the bitmap again makes the image view show the segment just drawn on the
                // shared canvas.
                planActivity.drawImage.setImageBitmap(planActivity.drawBitmap);
                break;
            case MotionEvent.ACTION_UP:
                // Split rooms.
                planActivity.touchEndX = motionEvent.getX();
                planActivity.touchEndY = motionEvent.getY();
                // Convert touch positions to map coordinates.
                float[] startPos = planActivity.mapView.screenToMap(planActivity.touchStartX,
                        planActivity.touchStartY);
                float[] endPos = planActivity.mapView.screenToMap(planActivity.touchEndX,
                        planActivity.touchEndY);
                if (startPos == null || endPos == null || planActivity.mapView == null) {
                    return true;
                }
                MapHeadInfo mapHeadInfo = planActivity.mapView.getMapHeadInfo();
                if (mapHeadInfo == null) {
                    return true;
                }
                // Map units to grid cells: subtract the map origin, divide by resolution, then
                // truncate. For example, minX 1.0, resolution 0.05 and x 1.52 give 0.52 / 0.05 =
                // 10.4, which becomes cell 10.
                int startX = (int) ((startPos[0] - mapHeadInfo.getMinX()) / mapHeadInfo.getResolution());
                int startY = (int) ((startPos[1] - mapHeadInfo.getMinY()) / mapHeadInfo.getResolution());
                int endX = (int) ((endPos[0] - mapHeadInfo.getMinX()) / mapHeadInfo.getResolution());
                int endY = (int) ((endPos[1] - mapHeadInfo.getMinY()) / mapHeadInfo.getResolution());
                // Room semantic map.
                byte[] flag = mapHeadInfo.getMap();
                // On success the activity's targetStart and targetEnd cell values are read below,
                // so they must be filled by the time this returns true.
                if (planActivity.locateSplitLine(flag, mapHeadInfo.getSizeX(), mapHeadInfo.getSizeY(),
                        planActivity.selectedRoomId, startX, startY, endX, endY)) {
                    // Cell back to map units, the inverse of the step above: cell 10 at resolution
                    // 0.05 with minX 1.0 gives 1.5, the cell's lower edge rather than the original
                    // touch.
                    planActivity.splitStartX = planActivity.targetStartX * mapHeadInfo.getResolution() + mapHeadInfo.getMinX();
                    planActivity.splitStartY = planActivity.targetStartY * mapHeadInfo.getResolution() + mapHeadInfo.getMinY();
                    planActivity.splitEndX = planActivity.targetEndX * mapHeadInfo.getResolution() + mapHeadInfo.getMinX();
                    planActivity.splitEndY = planActivity.targetEndY * mapHeadInfo.getResolution() + mapHeadInfo.getMinY();
                    // Revert to touch position on screen.
                    float[] startPoint = planActivity.mapView.mapToScreen(planActivity.splitStartX, planActivity.splitStartY);
                    float[] endPoint = planActivity.mapView.mapToScreen(planActivity.splitEndX, planActivity.splitEndY);
                    // Split line.
                    planActivity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    planActivity.drawCanvas.drawLine(startPoint[0], startPoint[1], endPoint[0], endPoint[1], planActivity.linePaint);
                    planActivity.drawImage.setImageBitmap(planActivity.drawBitmap);
                } else {
                    planActivity.clearDrawing();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, which keeps the move and up events of the gesture
        // coming to this listener.
        return true;
    }
}
