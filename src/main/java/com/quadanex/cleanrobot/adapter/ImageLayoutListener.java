/*
 * One-shot layout callback that copies the dialog image view's measured size and its drawable's
 * intrinsic size into the adapter, then computes the zoom bounds and centres the image.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HistoryImagePagerAdapter adapter;

    ImageLayoutListener(HistoryImagePagerAdapter historyImagePagerAdapter) {
        this.adapter = historyImagePagerAdapter;
    }

    /* 
     * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override 
    public void onGlobalLayout() {
        // Removed first so it runs once per registration and later layout passes do not reset the
        // zoom.
        adapter.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        adapter.viewWidth = adapter.imageView.getWidth();// 获得控件的宽度
        adapter.viewHeight = adapter.imageView.getHeight();// 获得控件的高度
        adapter.drawable = adapter.imageView.getDrawable();// 获得图片
        // Without a drawable, the size fields keep their earlier values and no matrix is applied.
        if (adapter.drawable == null) {
            return;
        }
        adapter.drawableWidth = adapter.drawable.getIntrinsicWidth();// 获得图片真实宽度
        adapter.drawableHeight = adapter.drawable.getIntrinsicHeight();// 获得图片真实高度
        adapter.computeScaleBounds();
        adapter.centerImage();
    }
}
