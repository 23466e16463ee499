/*
 * Draws a full ring in the line colour, then an accent arc from the top whose sweep is value/100
 * of the circle, then the rounded value centred inside. setValue and setValueAnimated both clamp
 * to 0..100 and cancel any running animation first, so the latest call wins. The animator writes
 * value and invalidates on each frame, and onDraw reads that field, so the view always draws
 * whatever value was stored last.
 */
package com.caldator.robot.view.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

/**
 * A ring that shows a value of 0 to 100 as the share of the circle drawn, with the value as text
 * in the middle; setValueAnimated moves to the new value over the given time.
 */
public class CircleProgressView extends View {

    /**
     * The value that draws a full ring; 50 sweeps 180 degrees.
     */
    private static final float MAX = 100f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke in pixels, shared by ring and bar so the bar lies exactly on the ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.robot_core_line));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(ContextCompat.getColor(context, R.color.robot_core_accent));
        textPaint.setColor(ContextCompat.getColor(context, R.color.robot_core_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 20 sp, so the text size follows the user's font scale as well as the screen density.
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(float value) {
        // Without the cancel, a running animation would overwrite this value on its next frame.
        if (animator != null) {
            animator.cancel();
        }
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setValueAnimated(float value, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value shown now, which may be part way through an earlier animation, so
        // a retarget continues without a jump.
        animator = ValueAnimator.ofFloat(this.value, Math.max(0, Math.min(MAX, value)));
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            this.value = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so the bounds are inset by half of it to keep
        // the whole stroke inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        // Largest centred square. For example, a 200x100 view with an 8 px stroke gives size 100,
        // left 54, top 4 and bounds 54..146 by 4..96.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Canvas angles start at 3 o'clock, so -90 starts the bar at 12 o'clock and it sweeps
        // clockwise.
        canvas.drawArc(bounds, -90, 360 * value / MAX, false, barPaint);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on the ring's middle.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(Math.round(value)), bounds.centerX(), y, textPaint);
    }
}
