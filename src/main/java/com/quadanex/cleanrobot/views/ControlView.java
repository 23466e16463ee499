/*
 * keyAt picks a key from the touch position, and onTouchEvent passes it on press and -1 on release
 * to report. report stores the key in pressed, which onDraw uses for the highlight. stopControl
 * clears the highlight without notifying anyone.
 */
package com.quadanex.cleanrobot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round remote pad with four keys: 0 up, 1 left, 2 right, 3 down. Pressing a key reports its
 * index, lifting the finger reports -1 (stop). The pressed key is drawn darker.
 */
public class ControlView extends View {

    public interface ManualControlListener {
        void onDirectionChanged(int direction);
    }

    public interface OnControlListener {
        void onControlChanged(int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ManualControlListener manualListener;
    private OnControlListener controlListener;
    private int pressed = -1;

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloaded by listener type, each with its own slot, and both listeners get every report; a
     * bare null argument needs a cast to pick one overload.
     */
    public void setControlViewClickListener(ManualControlListener listener) {
        this.manualListener = listener;
    }

    public void setControlViewClickListener(OnControlListener listener) {
        this.controlListener = listener;
    }

    /** Key index under the point, or -1 for the centre and outside the pad. */
    int keyAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        // The inner third is a dead zone: with radius 150, distances under 50 or over 150 give -1.
        if (distance < radius / 3 || distance > radius) {
            return -1;
        }
        // The diagonals split the ring, and ties go to the vertical keys; screen y grows downward,
        // so (0,-100) from the centre gives 0 and (80,30) gives 2.
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy < 0 ? 0 : 3;
        }
        return dx < 0 ? 1 : 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int key = keyAt(event.getX(), event.getY());
                if (key >= 0) {
                    report(key);
                }
                // Returns true even in the dead zone, so the view still receives the following up
                // event.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop is sent only while a key is held, so a dead-zone press, or one already
                // cleared by stopControl, ends silently.
                if (pressed >= 0) {
                    report(-1);
                }
                return true;
            // Moves change nothing: the key chosen on press holds until release.
            default:
                return true;
        }
    }

    private void report(int key) {
        pressed = key;
        invalidate();
        if (manualListener != null) {
            manualListener.onDirectionChanged(key);
        }
        if (controlListener != null) {
            controlListener.onControlChanged(key);
        }
    }

    /** Releases the pressed key without reporting (the screen sends its own stop). */
    public void stopControl() {
        pressed = -1;
        invalidate();
    }

    public void stopMove() {
        stopControl();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.rgb(220, 226, 235));
        canvas.drawCircle(cx, cy, radius, paint);
        // Key centres sit two thirds of the radius out, in index order, matching keyAt.
        float[][] keys = {{cx, cy - radius * 2 / 3}, {cx - radius * 2 / 3, cy}, {cx + radius * 2 / 3, cy}, {cx, cy + radius * 2 / 3}};
        for (int i = 0; i < keys.length; i++) {
            paint.setColor(i == pressed ? Color.rgb(0, 90, 200) : Color.rgb(120, 150, 190));
            canvas.drawCircle(keys[i][0], keys[i][1], radius / 5, paint);
        }
        paint.setColor(Color.WHITE);
        // The hub is painted last and covers the radius/3 dead zone.
        canvas.drawCircle(cx, cy, radius / 3, paint);
    }
}
