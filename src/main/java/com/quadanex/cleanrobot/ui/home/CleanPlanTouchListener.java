/*
 * Lets the user draw a line over the selected room on the clean-plan map. While the finger moves,
 * each short segment is painted onto the plan's overlay bitmap so the stroke follows the finger.
 * On release, the press and release points are converted from screen to map units and then to grid
 * cells, and plan.findRoom checks them against the room grid. If it accepts, the overlay is wiped
 * and redrawn as one straight line, and the line's ends are stored on the plan in map units;
 * otherwise the overlay is cleared.
 */
package com.quadanex.cleanrobot.ui.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.mivevo2.bean.MapHeadInfo;

/**
 * 清扫规划 - 触摸监听
 */
class CleanPlanTouchListener implements View.OnTouchListener {
    final ActivityCleanPlan plan;

    /**
     * Previous touch position in view pixels; each move draws from here to the new point, so the
     * stroke is a chain of short segments.
     */
    float lastX;
    float lastY;

    CleanPlanTouchListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // The press point is also kept on the plan because the release branch measures the
                // whole line from it, not from the last move point.
                plan.touchDownX = lastX;
                lastY = event.getY();
                plan.touchDownY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                plan.drawCanvas.drawLine(lastX, lastY, x, y, plan.drawPaint);

                lastX = event.getX();
                lastY = event.getY();
                // Pushes the updated bitmap to the overlay image after every segment so the stroke
                // appears while it is drawn.
                plan.drawImage.setImageBitmap(plan.drawBitmap);
                break;
            case MotionEvent.ACTION_UP:
                plan.touchMoveX = event.getX();
                plan.touchMoveY = event.getY();
                // If either conversion returns null, the release does nothing further and the
                // free-hand stroke stays on the overlay.
                float[] start = plan.mapView.screenToMap(plan.touchDownX, plan.touchDownY);
                float[] end = plan.mapView.screenToMap(plan.touchMoveX, plan.touchMoveY);
                if (start != null && end != null) {
                    if (plan.mapView != null) {
                        MapHeadInfo mapHeadInfo = plan.mapView.getMapHeadInfo();
                        if (mapHeadInfo != null) {
                            // 坐标转换
                            int startX = (int) ((start[0] - mapHeadInfo.getMinX()) / mapHeadInfo.getResolution());
                            // Map units to grid cell: subtract the map origin, divide by the cell
                            // size and truncate toward zero. For example x 2.5 with minX -10 and
                            // resolution 0.05 gives 12.5 / 0.05 = cell 250.
                            int startY = (int) ((start[1] - mapHeadInfo.getMinY()) / mapHeadInfo.getResolution());
                            int endX = (int) ((end[0] - mapHeadInfo.getMinX()) / mapHeadInfo.getResolution());
                            int endY = (int) ((end[1] - mapHeadInfo.getMinY()) / mapHeadInfo.getResolution());

                            // 画线判断
                            byte[] map = mapHeadInfo.getMap();
                            // On success the lines below take the end cells from startPointX,
                            // startPointY, endPointX and endPointY on the plan, not from the raw
                            // touch cells computed above.
                            if (plan.findRoom(map, mapHeadInfo.getSizeX(), mapHeadInfo.getSizeY(), plan.selectedRoomId, startX, startY, endX, endY)) {
                                // Cell back to map units, the inverse of the step above: cell 250
                                // with resolution 0.05 and minX -10 gives 2.5.
                                plan.splitStartX = plan.startPointX * mapHeadInfo.getResolution() + mapHeadInfo.getMinX();
                                plan.splitStartY = plan.startPointY * mapHeadInfo.getResolution() + mapHeadInfo.getMinY();
                                plan.splitEndX = plan.endPointX * mapHeadInfo.getResolution() + mapHeadInfo.getMinX();
                                plan.splitEndY = plan.endPointY * mapHeadInfo.getResolution() + mapHeadInfo.getMinY();
                                float[] startReal = plan.mapView.mapToScreen(plan.splitStartX, plan.splitStartY);
                                float[] endReal = plan.mapView.mapToScreen(plan.splitEndX, plan.splitEndY);

                                // The free-hand stroke is erased before the straight line is
                                // drawn, so only the accepted line remains on the overlay.
                                plan.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                plan.drawCanvas.drawLine(startReal[0], startReal[1], endReal[0], endReal[1], plan.drawPaint);
                                plan.drawImage.setImageBitmap(plan.drawBitmap);
                            } else {
                                // 画布清空
                                plan.clearDrawCanvas();
                            }
                        }
                    }
                }
                break;
        }
        // Consumes every event, including the down, so the view keeps receiving the move and up
        // events of the gesture.
        return true;
    }
}
