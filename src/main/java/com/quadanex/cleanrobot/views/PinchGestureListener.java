/*
 * Routes GestureDetector callbacks to the PinchImageView given at construction, reading its
 * listeners, pinchMode and animator fields on each event. Single taps and long presses reach the
 * view's click listeners; double taps and flings call back into the view only in one pinchMode
 * each.
 */
package com.quadanex.cleanrobot.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PinchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PinchImageView pinchImageView;

    PinchGestureListener(PinchImageView view) {
        this.pinchImageView = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.pinchImageView.onClickListener != null) {
            this.pinchImageView.onClickListener.onClick(this.pinchImageView);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Runs doubleTap only when pinchMode is 1 and the animator is absent or not running; the
        // null check comes first so isRunning is never called on null.
        if (this.pinchImageView.pinchMode == 1 && (this.pinchImageView.animator == null || !this.pinchImageView.animator.isRunning())) {
            this.pinchImageView.doubleTap(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.pinchImageView.onLongClickListener != null) {
            this.pinchImageView.onLongClickListener.onLongClick(this.pinchImageView);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling needs pinchMode 0 instead, with the same animator test.
        if (this.pinchImageView.pinchMode == 0 && (this.pinchImageView.animator == null || !this.pinchImageView.animator.isRunning())) {
            this.pinchImageView.fling(velocityX, velocityY);
        }
        return true;
    }
}
