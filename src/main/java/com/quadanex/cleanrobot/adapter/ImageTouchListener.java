/*
 * Routes every touch on the dialog image to both of the adapter's gesture detectors.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final HistoryImagePagerAdapter adapter;
    ImageTouchListener(HistoryImagePagerAdapter historyImagePagerAdapter) {
        this.adapter = historyImagePagerAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.gestureDetector.onTouchEvent(event);
        adapter.scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the move and up events keep arriving.
        return true;
    }
}
