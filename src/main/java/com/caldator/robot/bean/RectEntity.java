/*
 * Keeps one map zone's geometry and its on-screen label together: four corner points, a bounding
 * Rect, three handle Rects, a list of contours and a TextView. Each setter stores the reference it
 * gets, so nothing keeps the corners, currentRect and contours consistent; whoever moves or
 * resizes a zone must update each of them. Because it holds a TextView, an instance is tied to a
 * live view and should not outlive the screen that created it.
 */
package com.caldator.robot.bean;

import android.widget.TextView;
import java.util.List;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * A zone drawn on a D500/M7 map: its corners, the drag/edit/delete handles, name, depth, label.
 */
public class RectEntity {
    /**
     * An OpenCV Point with double coordinates, while the Rect fields hold int coordinates, so
     * moving between them needs conversion.
     */
    private Point left_top;
    private Point right_top;
    private Point left_bottom;
    private Point right_bottom;
    private Rect currentRect;
    /**
     * Handle areas are separate Rects, so a touch test checks each against the touch point on its
     * own.
     */
    private Rect moveRect;
    private Rect editRect;
    private Rect deleteRect;
    /**
     * Contour list for OpenCV drawing; stored by reference and may be null until set.
     */
    private List<MatOfPoint> rects;
    private String tag;
    /**
     * Text rather than a boolean, matching Area in MapDataEntity.
     */
    private String active;
    private boolean selected;
    private TextView textView;
    /**
     * Public and without accessors, unlike the other fields; it starts false.
     */
    public boolean justAdded;

    public Point getLeft_top() {
        return left_top;
    }

    public void setLeft_top(Point left_top) {
        this.left_top = left_top;
    }

    public Point getRight_top() {
        return right_top;
    }

    public void setRight_top(Point right_top) {
        this.right_top = right_top;
    }

    public Point getLeft_bottom() {
        return left_bottom;
    }

    public void setLeft_bottom(Point left_bottom) {
        this.left_bottom = left_bottom;
    }

    public Point getRight_bottom() {
        return right_bottom;
    }

    public void setRight_bottom(Point right_bottom) {
        this.right_bottom = right_bottom;
    }

    public Rect getCurrentRect() {
        return currentRect;
    }

    public void setCurrentRect(Rect currentRect) {
        this.currentRect = currentRect;
    }

    public Rect getMoveRect() {
        return moveRect;
    }

    public void setMoveRect(Rect moveRect) {
        this.moveRect = moveRect;
    }

    public Rect getEditRect() {
        return editRect;
    }

    public void setEditRect(Rect editRect) {
        this.editRect = editRect;
    }

    public Rect getDeleteRect() {
        return deleteRect;
    }

    public void setDeleteRect(Rect deleteRect) {
        this.deleteRect = deleteRect;
    }

    public List<MatOfPoint> getRects() {
        return rects;
    }

    public void setRects(List<MatOfPoint> rects) {
        this.rects = rects;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
