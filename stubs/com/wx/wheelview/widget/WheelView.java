/*
 * Replaces com.wx.wheelview.widget.WheelView of wx WheelView (not served here): a ListView that shows
 * wheelSize rows and picks the item in the middle row. Scrolling snaps to a row; the middle item is
 * drawn in the selected colour and size, with the extra text beside it, and reported to the
 * OnWheelItemSelectedListener when it changes. The wheel does not loop (setLoop is kept for callers).
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseWheelAdapter<T> adapter;
    private List<T> list;
    private int wheelSize = 3;
    private boolean loop;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private String extraText;
    private int extraTextColor;
    private int extraTextSize;
    private int extraMargin;
    private int currentPosition = -1;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = BaseWheelAdapter.itemHeight(context);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshRows();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setWheelSize(wheelSize);
        if (list != null) {
            adapter.setData(list);
        }
        super.setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        this.list = list;
        if (adapter != null) {
            adapter.setData(list);
            setSelection(Math.max(0, Math.min(currentPosition, list.size() - 1)));
        }
    }

    public void setWheelSize(int wheelSize) {
        // An even wheel size is raised by one here (4 becomes 5) so that there is a middle row,
        // while wx WheelView throws for an even size.
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        if (adapter != null) {
            adapter.setWheelSize(this.wheelSize);
        }
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshRows();
        invalidate();
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        this.extraText = text;
        this.extraTextColor = textColor;
        this.extraTextSize = textSize;
        this.extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.onWheelItemSelectedListener = listener;
    }

    /** Puts data item {@code selection} in the middle row. */
    @Override
    public void setSelection(int selection) {
        super.setSelectionFromTop(Math.max(0, selection), 0);
        select(Math.max(0, selection));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public T getSelectionItem() {
        return list != null && currentPosition >= 0 && currentPosition < list.size() ? list.get(currentPosition) : null;
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null || list == null || list.isEmpty()) {
            return;
        }
        int position = getFirstVisiblePosition();
        if (-first.getTop() > itemHeight / 2) {
            position++;
        }
        position = Math.max(0, Math.min(position, list.size() - 1));
        super.setSelectionFromTop(position, 0);
        select(position);
    }

    private void select(int position) {
        if (list == null || position >= list.size()) {
            return;
        }
        boolean changed = position != currentPosition;
        currentPosition = position;
        refreshRows();
        if (changed && onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onItemSelected(position, list.get(position));
        }
    }

    private void refreshRows() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof TextView) {
                boolean selected = getFirstVisiblePosition() + i - adapter.getPadding() == currentPosition;
                int color = selected ? style.selectedTextColor : style.textColor;
                int size = selected ? style.selectedTextSize : style.textSize;
                TextView text = (TextView) row;
                text.setTextColor(color != -1 ? color : (selected ? Color.BLACK : Color.GRAY));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size != -1 ? size : (selected ? 18 : 16));
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        refreshRows();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int top = itemHeight * (wheelSize / 2);
        if (skin == Skin.Common) {
            paint.setColor(style.backgroundColor != -1 ? style.backgroundColor : 0xFFE0E0E0);
            canvas.drawRect(0, top, getWidth(), top + itemHeight, paint);
        }
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.GRAY);
            paint.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
        }
        if (extraText != null) {
            paint.setColor(extraTextColor);
            paint.setTextSize(extraTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = top + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, paint);
        }
    }
}
