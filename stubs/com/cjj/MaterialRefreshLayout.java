/*
 * Replaces com.cjj.MaterialRefreshLayout of android-materialrefreshlayout (not served here): a
 * pull-to-refresh frame around one content view. Pulling down while the content is at its top moves it
 * down under a circular progress; released far enough (or on autoRefresh) it refreshes until
 * finishRefresh.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The library's layout also offers pull-up load-more and its own styled attributes; this stub only
 * refreshes from the top and passes attrs on to FrameLayout alone.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float headerHeight;
    private ProgressBar progress;
    private MaterialRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header height is fixed at 70 dp, and the progress fills 60% of it, centred.
        headerHeight = 70 * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled: shows the progress and calls onRefresh. */
    public void autoRefresh() {
        post(() -> {
            if (refreshing) {
                return;
            }
            refreshing = true;
            moveContent(headerHeight);
            if (listener != null) {
                listener.onRefresh(MaterialRefreshLayout.this);
            }
        });
    }

    public void finishRefresh() {
        post(() -> {
            if (!refreshing) {
                return;
            }
            refreshing = false;
            moveContent(0);
            if (listener != null) {
                listener.onfinish();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeader();
    }

    private void ensureHeader() {
        if (progress == null) {
            progress = new ProgressBar(getContext());
            progress.setIndeterminate(true);
            progress.setVisibility(GONE);
            int size = (int) (headerHeight * 0.6f);
            LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = (int) ((headerHeight - size) / 2);
            addView(progress, lp);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveContent(float y) {
        ensureHeader();
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        progress.setVisibility(y > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float pulled = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(Math.min(pulled, headerHeight * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
