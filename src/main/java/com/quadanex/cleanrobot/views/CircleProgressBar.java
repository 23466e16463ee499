/*
 * Draws a grey full ring with a blue arc over it for the progress, and prints the whole-number
 * percent in the centre; setProgress clamps the value and redraws.
 */
package com.quadanex.cleanrobot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress (0 to 100) and shows it as a percentage.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so 130 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side keeps the ring round, and the stroke is a twelfth of it, e.g. 120 px
        // gives 10 px.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        ring.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(210, 215, 225));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0, 120, 215));
        // The sweep starts at -90 degrees (the top), and progress times 3.6 gives degrees, so 25
        // sweeps 90.
        canvas.drawArc(ring, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // Truncates the value (42.9 shows 42%) and shifts the baseline by half of ascent plus
        // descent to centre the text vertically.
        canvas.drawText((int) progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
