/*
 * Splits the width into three equal keys, draws each as a circle and reports touches through the
 * listener. A touch-down maps x to key 0, 1 or 2 and reports it, while a lift or cancel reports -1
 * only if a key was down. The pressed field is shared by the touch handler, stopControl and
 * onDraw; stopControl clears the highlight without calling the listener.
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
 * Three-key remote (turn left, forward, turn right): keys 0, 1 and 2 from left to right, each a
 * third of the width. Pressing reports the key, lifting reports -1 (stop).
 */
public class RemoteView extends View {

    public interface OnRemoteDirectionListener {
        void onDirectionChanged(int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRemoteDirectionListener listener;
    /**
     * -1 means no key is held; otherwise it is the key index that onDraw highlights.
     */
    private int pressed = -1;

    public RemoteView(Context context) {
        this(context, null);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoteViewClickListener(OnRemoteDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getWidth() > 0) {
                    // x * 3 / width gives the third under the finger, e.g. width 300 and x 250
                    // give 2.5, truncated to 2; the clamp covers x at or past the edges, where x
                    // equal to width would give 3.
                    report(Math.max(0, Math.min(2, (int) (event.getX() * 3 / getWidth()))));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop is sent only after a reported press, so a lift that follows stopControl
                // stays silent.
                if (pressed >= 0) {
                    report(-1);
                }
                return true;
            default:
                return true;
        }
    }

    private void report(int key) {
        pressed = key;
        invalidate();
        if (listener != null) {
            listener.onDirectionChanged(key);
        }
    }

    public void stopControl() {
        // Clears the highlight only: the listener is not told, and the next lift reports nothing.
        pressed = -1;
        invalidate();
    }

    public void stopMove() {
        stopControl();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float third = getWidth() / 3f;
        // A diameter of 80 % of the smaller of one third and the height, so each circle fits in
        // its third with a margin.
        float radius = Math.min(third, getHeight()) / 2.5f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == pressed ? Color.rgb(0, 90, 200) : Color.rgb(120, 150, 190));
            canvas.drawCircle(third * i + third / 2, getHeight() / 2f, radius, paint);
        }
    }
}
