/*
 * Custom View that plays an animated GIF through android.graphics.Movie, loaded from a file path,
 * a raw resource or the XML gif attribute. onLayout turns the scale type, view size and movie size
 * into a scale and offsets; each draw advances the play position by elapsed uptime times speed,
 * seeks the movie to that point and draws it scaled. Setters that replace the movie reset the play
 * clock and request a layout, so the scale is recomputed. Drawing also depends on a visibility
 * flag that several callbacks update.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

import com.blankj.utilcode.util.CloseUtils;
import com.quadanex.cleanrobot.R;

public class GifView extends View {
    /**
     * 图片路径
     */
    private String gifPath;
    /**
     * 图片资源id
     */
    private int gifResource;
    /**
     * Movie对象获取图片的帧
     */
    private Movie movie;
    /**
     * 上一次更新播放时间的时刻
     */
    private long lastFrameTime;
    /**
     * 当前播放到的时间
     */
    private int currentTime;
    /**
     * 动画资源播放的速度
     */
    private float speed;
    /**
     * x轴缩放值
     */
    private float scaleX;
    /**
     * y轴缩放值
     */
    private float scaleY;
    /**
     * x轴偏移值
     */
    private float offsetX;
    /**
     * y轴偏移值
     */
    private float offsetY;
    /**
     * 控制动画是否播放
     */
    private volatile boolean played;
    /**
     * 动画的缩放类型
     */
    private int scaleType;
    /**
     * 控制动画是否可见
     */
    private boolean visible;
    /**
     * 每帧的间隔时间（毫秒）
     */
    int frameDelay;
    /**
     * 用于循环刷新动画的Handler
     */
    Handler handler;
    /**
     * 刷新动画的任务
     */
    Runnable frameRunnable;

    /**
     * 构造函数 传入context即可，其余的默认
     *
     * @param context
     */
    public GifView(Context context) {
        // With null attrs, initAttributes uses its defaults: no gif, played true and scale type 3.
        this(context, null);
    }

    public String getGifPath() {
        return gifPath;
    }

    public int getGifResource() {
        return gifResource;
    }

    /**
     * 获取动画资源播放的速度
     *
     * @return
     */
    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null movie, from no source or from a decode that returned null, clears the view to
        // transparent.
        if (movie == null) {
            // 如果movie为空，清除上次的绘制
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        } else {
            // 如果movie不为空，绘制当前帧
            drawFrame(canvas);
        }
    }

    /**
     * Scale and offsets depend on both view size and movie size, so they are recomputed on each
     * layout; the setters call requestLayout to get here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 如果movie不为空
        if (movie != null) {
            // 则计算动画的缩放比例
            computeFitScale(getWidth(), getHeight(), movie.width(), movie.height(), scaleType);
        }
        // 判断控件是否可见
        visible = (getVisibility() == View.VISIBLE);
        // 刷新界面
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This callback and the two visibility callbacks below all overwrite the same flag, so
     * whichever fired last decides whether drawFrame draws.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // 当屏幕的状态改变时，判断动画控件是否可见
        visible = screenState == SCREEN_STATE_ON;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 视图层次结构中此视图的可见性发生更改时调用。
        // 判断当前控件是否可见
        visible = visibility == View.VISIBLE;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 判断当前窗口是否可见
        visible = visibility == View.VISIBLE;
    }

    /**
     * 设置fps
     *
     * @param fps
     */
    public void setFPS(int fps) {
        // Integer division: 20 fps gives 50 ms and 3 fps gives 333 ms; 0 throws
        // ArithmeticException.
        frameDelay = 1000 / fps;
    }

    public void setGifPath(String path) {
        //设置数据文件
        gifResource = -1;
        this.gifPath = path;
        this.movie = Movie.decodeFile(path);
        // Zeroing both values restarts at the first frame; a lastFrameTime of 0 makes the next
        // updateCurrentTime treat that moment as the start.
        this.currentTime = 0;
        this.lastFrameTime = 0;
        requestLayout();
    }

    public void setGifResource(int resId) {
        //清除文件路径
        gifPath = null;
        //获取资源对象
        final Resources r = getResources();
        // decodeAndClose closes the stream even if decoding throws; an unknown id throws
        // Resources.NotFoundException from openRawResource.
        this.gifResource = resId;
        //通过输入流获取资源对象
        this.movie = decodeAndClose(r.openRawResource(gifResource));
        this.currentTime = 0;
        this.lastFrameTime = 0;
        requestLayout();
    }

    /**
     * 设置缩放类型
     * @param scaleType
     */
    public void setScaleType(int scaleType) {
        // computeFitScale reads this at the next layout; 0, 1, 2, 4, 5, 6 and 7 have their own
        // cases, and any other value, including the default 3, uses fit-center.
        this.scaleType = scaleType;
        requestLayout();
    }

    /**
     * 设置动画资源播放的速度
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        // Clamps the magnitude to 0.1 to 10 and keeps the sign: 20 becomes 10, 0.05 becomes 0.1
        // and -0.05 becomes -0.1. Zero falls into the else branch and becomes -0.1, so speed never
        // ends up at zero; negative values move playback backwards.
        if (speed > 0.0f) {
            this.speed = speed < 0.1 ? 0.1f : speed > 10.0f ? 10.0f : speed;
        } else {
            this.speed = speed > -0.1 ? -0.1f : speed < -10.0f ? -10.0f : speed;
        }
    }

    /**
     * 构造函数 在这里进行初始化操作
     */
    public GifView(Context context, AttributeSet attrs) {
        // 调用重载的三个参数的构造函数
        this(context, attrs, 0);
    }

    /**
     * 根据xml设置里面的属性 来对这个gif图片进行初始化操作
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 1 is View.LAYER_TYPE_SOFTWARE, so this view is rendered in software.
            setLayerType(1, null);
        }
        // 从系统中获取我们自定义的attrs属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // 获取图片的资源id
        gifResource = typedArray.getResourceId(R.styleable.GifView_gif, -1);
        // 获取是否播放属性
        played = typedArray.getBoolean(R.styleable.GifView_played, true);
        // 获取缩放类型属性
        scaleType = typedArray.getInt(R.styleable.GifView_scaleType, 3);
        // 回收TypedArray
        typedArray.recycle();
        // 如果动画资源不为空
        if (gifResource != -1) {
            // 使用输入流获取动画资源
            movie = decodeAndClose(getResources().openRawResource(gifResource));
        }
        // 开始动画循环
        handler.post(frameRunnable);
    }

    /**
     * 获取当前播放的时间
     */
    private void updateCurrentTime() {
        // 获取开机到当前运行的时间
        long now = SystemClock.uptimeMillis();
        // 如果上一次时间为0
        if (lastFrameTime == 0) {
            // 则把当前时间赋值给上一次时间
            lastFrameTime = now;
        }
        // 获取动画资源的总时长
        int duration = movie.duration();
        // A zero duration is treated as 1000 ms so the modulo below cannot divide by zero.
        if (duration == 0) {
            // 如果没有时长，则为1000
            duration = 1000;
        }
        // 更新当前播放到的时间
        currentTime = (int) ((100 * duration + currentTime + ((now - lastFrameTime) % duration) * speed)
                % duration);
        // Worked example of the formula above: with duration 1000, currentTime 900, 250 ms elapsed
        // and speed 1, it gives (100000 + 900 + 250) % 1000 = 150, and speed -1 gives 650; the 100
        // * duration term keeps the sum positive for speeds down to -10.
        lastFrameTime = now;
    }

    /**
     * 构造函数 在这里进行初始化操作
     */
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        // handler and frameRunnable are created before initAttributes runs, because that method
        // ends by posting frameRunnable to handler.
        super(context, attrs, defStyle);
        frameDelay = 50;
        speed = 1.0f;
        //控件可见
        visible = true;
        handler = new Handler();
        frameRunnable = new GifFrameRunnable(this);
        // 初始化动画资源
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Returns the current state of Gif play/pause.
     * @return The playing state.
     */
    public boolean isPlaying() {
        // While this is false, drawFrame skips updateCurrentTime, so the same frame keeps being
        // redrawn.
        return played;
    }

    /**
     * 计算动画的缩放比例
     *
     * @param viewWidth
     * @param viewHeight
     * @param movieWidth
     * @param movieHeight
     * @param scaleType
     */
    private void computeFitScale(int viewWidth, int viewHeight, int movieWidth, int movieHeight, int scaleType) {
        // Each ratio is the factor that makes the movie match the view on that axis; fitWidth is
        // true when the view is relatively wider than the movie, which makes height the tighter
        // axis.
        float scaleWidth = 1.0f * viewWidth / movieWidth;
        float scaleHeight = 1.0f * viewHeight / movieHeight;
        boolean fitWidth = scaleWidth > scaleHeight;
        this.scaleType = scaleType;
        switch (scaleType) {
            // 原图大小，位于左上角
            case 0:
                offsetX = 0;
                offsetY = 0;
                scaleY = 1.0f;
                scaleX = scaleY;
                break;
            // 对图片整体进行缩放以适应控件的大小
            case 1:
                // Independent ratios fill the view and distort the aspect ratio unless the two
                // ratios are equal.
                scaleX = scaleWidth;
                scaleY = scaleHeight;
                offsetX = 0;
                offsetY = 0;
                break;
            // 等比缩放，把原图的左上角和控件的左上角对齐
            case 2:
                if (fitWidth) {
                    scaleX = scaleHeight;
                } else {
                    scaleX = scaleWidth;
                }
                scaleY = scaleX;
                offsetX = 0;
                offsetY = 0;
                break;
            // 等比缩放，把原图的右下角和控件的右下角对齐
            case 4:
                if (fitWidth) {
                    scaleX = scaleHeight;
                } else {
                    scaleX = scaleWidth;
                }
                scaleY = scaleX;
                // Only the axis with spare room gets an offset, pushed to its far end. With a
                // 400x300 view and a 200x200 movie: scale 1.5, offsetX 100, offsetY 0.
                if (fitWidth) {
                    offsetX = viewWidth - movieWidth * scaleX;
                    offsetY = 0;
                } else {
                    offsetX = 0;
                    offsetY = viewHeight - movieHeight * scaleX;
                }
                break;
            // 显示为原图的大小并居中，若超出控件的大小则进行剪切
            case 5:
                scaleX = scaleY = 1.0f;
                // Integer division on the pixel gap; a movie larger than the view gets negative
                // offsets and is cropped on both sides, so a 300 view with a 401 movie gives -50.
                offsetX = (viewWidth - movieWidth) / 2;
                offsetY = (viewHeight - movieHeight) / 2;
                break;
            // 等比缩放以填满控件并居中，超出部分进行剪切
            case 6:
                // The larger ratio makes the movie cover the view. With a 400x300 view and a
                // 200x200 movie: scale 2, offsetY (300 - 400) / 2 = -50.
                if (fitWidth) {
                    scaleX = scaleWidth;
                } else {
                    scaleX = scaleHeight;
                }
                scaleY = scaleX;
                if (fitWidth) {
                    offsetX = 0;
                    offsetY = (viewHeight - movieHeight * scaleX) / 2;
                } else {
                    offsetX = (viewWidth - movieWidth * scaleX) / 2;
                    offsetY = 0;
                }
                break;
            // 仅在原图大于控件时等比缩小，否则保持自身大小，居中放置
            case 7:
                // Shrinks when either axis is too big; the non-short-circuit | evaluates both
                // comparisons.
                if (scaleWidth < 1 | scaleHeight < 1) {
                    if (fitWidth) {
                        scaleX = scaleHeight;
                    } else {
                        scaleX = scaleWidth;
                    }
                    scaleY = scaleX;
                    if (fitWidth) {
                        offsetX = (viewWidth - movieWidth * scaleX) / 2;
                        offsetY = 0;
                    } else {
                        offsetX = 0;
                        offsetY = (viewHeight - movieHeight * scaleX) / 2;
                    }
                } else {
                    scaleX = scaleY = 1.0f;
                    offsetX = (viewWidth - movieWidth) / 2;
                    offsetY = (viewHeight - movieHeight) / 2;
                }
                break;
            // 等比缩放并居中放置（默认）
            default:
                // With a 400x300 view and a 200x200 movie, the ratios are 2 and 1.5, so scale 1.5,
                // offsetX (400 - 300) / 2 = 50 and offsetY 0.
                if (fitWidth) {
                    scaleX = scaleHeight;
                } else {
                    scaleX = scaleWidth;
                }
                scaleY = scaleX;
                if (fitWidth) {
                    offsetX = (viewWidth - movieWidth * scaleX) / 2;
                    offsetY = 0;
                } else {
                    offsetX = 0;
                    offsetY = (viewHeight - movieHeight * scaleX) / 2;
                }
        }
    }

    /**
     * The finally block closes the stream whether decoding returns a movie, returns null or
     * throws.
     */
    private static Movie decodeAndClose(InputStream is) {
        try {
            return Movie.decodeStream(is);
        } finally {
            CloseUtils.closeIOQuietly(is);
        }
    }

    private void drawFrame(Canvas canvas) {
        //如果当前动画为不可见状态 则自己返回到上层
        if (!visible) {
            // A hidden view neither advances the clock nor draws; the first call after it shows
            // again adds the whole hidden interval, taken modulo the duration and multiplied by
            // speed.
            return;
        }
        if (isPlaying()) {
            updateCurrentTime();
        }
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scaleX, scaleY);
        // The canvas is already scaled, so offsets in view pixels are divided by the scale: an
        // offset of 50 at scale 1.5 is passed as 33.3 and lands 50 px in.
        movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
        canvas.restore();
    }
}
