/*
 * Replaces com.felipecsl.gifimageview.library.GifImageView of felipecsl GifImageView (an obfuscated
 * build: a() = startAnimation, b() = stopAnimation, b_2 = OnAnimationStop with a() = onAnimationStop;
 * not served here). It decodes the GIF bytes with the served Glide gifdecoder and shows the frames from
 * a worker thread at their delays. When the GIF's own loop count is used up (or stopAnimation is
 * called) the thread ends and the OnAnimationStop callback runs on it.
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

public class GifImageView extends ImageView implements Runnable {

    /** OnAnimationStop. */
    public interface b_2 {
        /** onAnimationStop. */
        void a();
    }

    private static final GifDecoder.BitmapProvider BITMAPS = new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile StandardGifDecoder gifDecoder;
    private volatile boolean animating;
    private volatile boolean renderFrame;
    private volatile Thread animationThread;
    private volatile b_2 onAnimationStop;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        StandardGifDecoder decoder = new StandardGifDecoder(BITMAPS);
        try {
            if (decoder.read(bytes) != GifDecoder.STATUS_OK) {
                gifDecoder = null;
                return;
            }
        } catch (RuntimeException e) {
            gifDecoder = null;
            return;
        }
        gifDecoder = decoder;
        if (!animating) {
            renderFrame = true;
        }
        startAnimationThread();
    }

    /** startAnimation. */
    public void a() {
        animating = true;
        startAnimationThread();
    }

    /** stopAnimation. */
    public void b() {
        animating = false;
        Thread thread = animationThread;
        if (thread != null) {
            thread.interrupt();
            animationThread = null;
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setOnAnimationStop(b_2 onAnimationStop) {
        this.onAnimationStop = onAnimationStop;
    }

    private synchronized void startAnimationThread() {
        if ((animating || renderFrame) && gifDecoder != null && animationThread == null) {
            animationThread = new Thread(this, "GifImageView");
            animationThread.start();
        }
    }

    @Override
    public void run() {
        StandardGifDecoder decoder = gifDecoder;
        int iterations = 0;
        while (decoder != null && (animating || renderFrame) && !Thread.currentThread().isInterrupted()) {
            decoder.advance();
            final Bitmap frame = decoder.getNextFrame();
            if (frame != null) {
                handler.post(() -> setImageBitmap(frame));
            }
            renderFrame = false;
            if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
                iterations++;
                int total = decoder.getTotalIterationCount();
                if (total != GifDecoder.TOTAL_ITERATION_COUNT_FOREVER && iterations >= total) {
                    animating = false;
                }
            }
            if (!animating) {
                break;
            }
            try {
                // Each pause is the GIF's own frame delay with a floor of 20 ms; the library's
                // view also lets the caller set a fixed frame duration, which this stub has no
                // setter for.
                Thread.sleep(Math.max(decoder.getNextDelay(), 20));
            } catch (InterruptedException e) {
                break;
            }
        }
        synchronized (this) {
            if (animationThread == Thread.currentThread()) {
                animationThread = null;
            }
        }
        b_2 stop = onAnimationStop;
        if (stop != null) {
            stop.a();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        b();
    }
}
