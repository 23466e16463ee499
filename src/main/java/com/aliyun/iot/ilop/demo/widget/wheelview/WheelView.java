/*
 * Draws the five texts around currentItem straight onto a Canvas from an AbstractWheelTextAdapter.
 * Vertical drags are turned into whole-item steps that go through setCurrentItem. That method is
 * the only place the index changes: it checks the range or wraps it for cyclic wheels, notifies
 * listeners and redraws. An adapter must be set before anything is shown or selectable.
 */
package com.aliyun.iot.ilop.demo.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the current item between its neighbours; dragging moves one
 * item per row height, wrapping around when cyclic. Changing listeners hear every change.
 */
public class WheelView extends View {
    /**
     * There is one centre row plus two rows above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * lastY and dragged carry state between touch events: dragged holds the movement not yet
     * turned into a whole item.
     */
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing, so listeners are never called with an
        // index that has no text.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // An out-of-range index is dropped, not clamped, on a non-cyclic wheel.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also wraps negative indexes. With count 10, index -1 becomes 9 and
            // index 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy, so one of them may add or remove listeners during
            // the callback.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private float itemHeight() {
        // The lower bound of 1 keeps the division in onTouchEvent finite while the view has height
        // 0 before layout.
        return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height is 36 dp per visible row. At density 2 that is 5 × 36 × 2 = 360 px,
        // and resolveSize then fits it to the parent's constraints.
        int h = (int) (VISIBLE_ITEMS * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        float h = itemHeight();
        paint.setTextSize(h * 0.5f);
        // i runs from -2 to 2, with i = 0 as the current item.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                // When not cyclic, indexes outside the adapter's range stay as they are, and the
                // bundled adapters return null for them, so those rows are skipped below.
                index = ((index % count) + count) % count;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.rgb(0x0a, 0x72, 0xfa) : Color.GRAY);
            // With a height of 360 px, h is 72 and the text size is 36. The centre baseline is 180
            // + 12 = 192, which lowers the text by a third of its size so it sits roughly centred
            // in its row.
            float y = getHeight() / 2f + i * h + paint.getTextSize() / 3;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Consuming ACTION_DOWN is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // An upward finger movement makes dragged positive, which moves to later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The int cast truncates toward zero in both directions. With h = 72 and dragged =
                // 150, steps is 2 and 6 px are kept for the next move. With dragged = -150, steps
                // is -2.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
