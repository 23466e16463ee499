/*
 * Draws everything in onDraw from the time since startRippleAnimation. While idle, it draws one
 * solid dot a sixth of the radius wide. While running, it draws three rings a third of the 3 s
 * period apart, each growing from the centre to the smaller half-side as its alpha falls from 255
 * to 0. Each frame asks for the next with postInvalidateOnAnimation, so the loop runs without an
 * animator until detaching resets startTime to -1.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * The searching animation of the Bluetooth scan: rings that grow from the centre and fade out,
 * from startRippleAnimation until the view leaves the window.
 */
public class RadarView extends View {

    private static final int RINGS = 3;
    private static final long PERIOD = 3000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means not running; otherwise the moment the rings started.
     */
    private long startTime = -1;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.robot_core_accent));
    }

    public void startRippleAnimation() {
        startTime = System.currentTimeMillis();
        postInvalidateOnAnimation();
    }

    public boolean isRippleAnimationRunning() {
        return startTime >= 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // With -1, the next onDraw draws the idle dot and stops asking for frames.
        startTime = -1;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the largest ring fits the view.
        float max = Math.min(cx, cy);
        if (startTime < 0) {
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, max / 6, paint);
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // Example: at 500 ms, ring 1 has phase (500 + 1000) % 3000 / 3000 = 0.5, so its radius
            // is half of max and its alpha 127.
            float phase = ((elapsed + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(cx, cy, max * phase, paint);
        }
        // Asking for the next frame here keeps the animation going while it runs.
        postInvalidateOnAnimation();
    }
}
