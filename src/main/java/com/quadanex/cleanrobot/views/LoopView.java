/*
 * Draws five rows of the item list centred on the selected index, and changes that index as a
 * finger drags, wrapping past either end through wrap. Each drag is measured from the ACTION_DOWN
 * point and the index at that moment, so every move recomputes the whole offset in rows instead of
 * adding up small steps. The listener hears only the index at lift or cancel. setItems,
 * setInitPosition and setTextSize store state and redraw, and onDraw reads the same selected field
 * that the touch handler writes.
 */
package com.quadanex.cleanrobot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the selected item sits in the middle between two neighbours above and below, in
 * a loop (after the last item comes the first). Dragging moves it item by item; when the finger
 * lifts, the listener gets the index now in the middle.
 */
public class LoopView extends View {
    /**
     * Rows drawn and the divisor of one row's height; it must stay odd so that the loop from
     * -VISIBLE / 2 to VISIBLE / 2 draws exactly VISIBLE rows with offset 0 in the middle.
     */
    private static final int VISIBLE = 5;

    public interface LoopChangedListener {
        void onLoopChanged(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private LoopChangedListener listener;
    private int selected;
    /**
     * Finger y and selected index at ACTION_DOWN; every move is measured against these two, not
     * against the previous move.
     */
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setListener(LoopChangedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        // Stored as given, not wrapped: onDraw wraps each row's index, but getSelectedItem returns
        // this raw value until a drag rewrites it.
        this.selected = position;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setLoopPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    private float itemHeight() {
        // One row's height is the inner height split into VISIBLE bands, e.g. 250 px with 25 px
        // top and bottom padding gives 40 px; it is 0 or less before layout.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE;
    }

    private int wrap(int index) {
        int count = items.size();
        // The double modulo keeps negative indexes in range: with 7 items, -2 % 7 is -2, plus 7 is
        // 5, and 5 % 7 stays 5; an empty list maps every index to 0.
        return count == 0 ? 0 : ((index % count) + count) % count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (itemHeight() > 0) {
                    // Dragging down moves to earlier items: with 40 px rows, index 3 at down and
                    // 90 px down, 90 / 40 = 2.25 rounds to 2, giving index 1; the guard avoids
                    // dividing by a zero row height before layout.
                    selected = wrap(downSelected - Math.round((event.getY() - downY) / itemHeight()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // Fires on every lift or cancel, even when the index did not change.
                    listener.onLoopChanged(selected);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float height = itemHeight();
        // Horizontal centre of the padded content area, not of the whole view.
        float centreX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int offset = -VISIBLE / 2; offset <= VISIBLE / 2; offset++) {
            // Baseline that centres the glyphs in their band: the band middle is top + height *
            // (row + 0.5) with row = offset + 2, and subtracting half of descent + ascent (ascent
            // is negative) moves the baseline down by half the text height.
            float y = getPaddingTop() + height * (offset + VISIBLE / 2 + 0.5f) - (paint.descent() + paint.ascent()) / 2;
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(wrap(selected + offset)), centreX, y, paint);
        }
    }
}
