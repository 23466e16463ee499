/*
 * Lets the user draw a split line over the clean plan map. Move events paint freehand segments
 * onto the drawing bitmap. On release, the start and end of the gesture are converted to map grid
 * cells and checked with findRoom. A match replaces the freehand stroke with a straight line
 * through the split points, and no match clears the drawing.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.mivevo2.bean.MapHeadInfo;

class MapDrawTouchListener implements View.OnTouchListener {
    final ActivityCleanPlan plan;
    /**
     * Previous touch position, used as the start of the next freehand segment.
     */
    float lastX;
    float lastY;

    MapDrawTouchListener(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept locally for segment drawing and on the plan as the
                // gesture start used on release.
                lastX = event.getX();
                plan.touchStartX = lastX;
                lastY = event.getY();
                plan.touchStartY = lastY;
                break;
            case MotionEvent.ACTION_MOVE: {
                float newX = event.getX();
                float newY = event.getY();
                // Each move draws only the segment from the last point to the new one, then pushes
                // the updated bitmap to the image view.
                plan.drawCanvas.drawLine(lastX, lastY, newX, newY, plan.splitPaint);
                lastX = event.getX();
                lastY = event.getY();
                plan.drawImage.setImageBitmap(plan.drawBitmap);
                break;
            }
            case MotionEvent.ACTION_UP:
                plan.touchEndX = event.getX();
                plan.touchEndY = event.getY();
                // Without a map controller no coordinates can be converted, so the freehand stroke
                // stays as drawn.
                if (plan.mapController == null) break;
                float[] downMap = plan.mapController.screenToMap(plan.touchStartX, plan.touchStartY);
                float[] upMap = plan.mapController.screenToMap(plan.touchEndX, plan.touchEndY);
                if (downMap != null && upMap != null) {
                    MapHeadInfo headInfo = plan.mapController.getMapHeadInfo();
                    if (headInfo != null) {
                        // Map coordinates become grid cells by subtracting the map origin,
                        // dividing by the resolution and truncating: with minX -5.0 and resolution
                        // 0.05, x -4.0 gives cell 20.
                        int xMin = (int) ((downMap[0] - headInfo.getMinX()) / headInfo.getResolution());
                        int yMin = (int) ((downMap[1] - headInfo.getMinY()) / headInfo.getResolution());
                        int xMax = (int) ((upMap[0] - headInfo.getMinX()) / headInfo.getResolution());
                        int yMax = (int) ((upMap[1] - headInfo.getMinY()) / headInfo.getResolution());
                        byte[] map = headInfo.getMap();
                        if (plan.findRoom(map, headInfo.getSizeX(), headInfo.getSizeY(), plan.selectedRoomId, xMin, yMin, xMax, yMax)) {
                            //分割点转成实际距离
                            plan.splitX1 = plan.splitStartX * headInfo.getResolution() + headInfo.getMinX();
                            plan.splitY1 = plan.splitStartY * headInfo.getResolution() + headInfo.getMinY();
                            plan.splitX2 = plan.splitEndX * headInfo.getResolution() + headInfo.getMinX();
                            plan.splitY2 = plan.splitEndY * headInfo.getResolution() + headInfo.getMinY();
                            // The inverse formula turns cell 20 back into -4.0; those map points
                            // are converted to screen space, and the canvas is wiped before the
                            // straight line is drawn.
                            float[] start = plan.mapController.mapToScreen(plan.splitX1, plan.splitY1);
                            float[] end = plan.mapController.mapToScreen(plan.splitX2, plan.splitY2);
                            plan.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            plan.drawCanvas.drawLine(start[0], start[1], end[0], end[1], plan.splitPaint);
                            plan.drawImage.setImageBitmap(plan.drawBitmap);
                        } else {
                            plan.clearDrawing();
                        }
                    }
                }
                break;
        }
        // Returning true consumes every event, so move and up events keep arriving for this
        // gesture.
        return true;
    }
}
