package com.quadanex.cleanrobot.utils;

/**
 * The animation loop of a GifView: redraws the view and schedules the next frame after its frame
 * delay. onDraw decides from the play and visibility state what the frame shows.
 */
class GifFrameRunnable implements Runnable {
    final GifView gifView;

    GifFrameRunnable(GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public void run() {
        gifView.invalidate();
        gifView.handler.postDelayed(this, gifView.frameDelay);
    }
}
