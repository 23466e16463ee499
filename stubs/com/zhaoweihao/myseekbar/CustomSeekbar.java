/*
 * Replaces com.zhaoweihao.myseekbar.CustomSeekbar of MySeekbar (not served here): a seek bar of labelled
 * sections (initData). It draws the track, a dot and label per section and the thumb on the current one;
 * a touch moves the thumb to the nearest section and reports it to the ResponseOnTouch.
 */
package com.zhaoweihao.myseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final List<String> section = new ArrayList<>();
    private int progress;
    private ResponseOnTouch responseOnTouch;

    public CustomSeekbar(Context context) {
        this(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void initData(ArrayList<String> section) {
        this.section.clear();
        if (section != null) {
            this.section.addAll(section);
        }
        progress = Math.max(0, Math.min(progress, this.section.size() - 1));
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    private float margin() {
        return 20 * density;
    }

    private float sectionX(int index) {
        int n = section.size();
        return n <= 1 ? getWidth() / 2f : margin() + (getWidth() - 2 * margin()) * index / (n - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (60 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 3f;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(margin(), y, getWidth() - margin(), y, paint);
        if (section.isEmpty()) {
            return;
        }
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawLine(margin(), y, sectionX(progress), y, paint);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < section.size(); i++) {
            boolean current = i == progress;
            paint.setColor(i <= progress ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            canvas.drawCircle(sectionX(i), y, (current ? 10 : 5) * density, paint);
            paint.setColor(current ? Color.rgb(33, 150, 243) : Color.DKGRAY);
            canvas.drawText(section.get(i), sectionX(i), y + 30 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || section.isEmpty()) {
            return false;
        }
        int nearest = 0;
        for (int i = 1; i < section.size(); i++) {
            if (Math.abs(event.getX() - sectionX(i)) < Math.abs(event.getX() - sectionX(nearest))) {
                nearest = i;
            }
        }
        if (nearest != progress) {
            progress = nearest;
            invalidate();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && responseOnTouch != null) {
            responseOnTouch.onTouchResponse(progress);
        }
        return true;
    }
}
