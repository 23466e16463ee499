/*
 * Pages through cleaning-history entries, showing each one's start time and, when the shared cache
 * holds a bitmap under its task id, that bitmap with a click handler. A click opens a single
 * reused full-screen dialog whose image view is driven by a transformation matrix. After layout,
 * ImageLayoutListener records the view and drawable sizes, computeScaleBounds derives the
 * starting, largest and smallest zoom, and centerImage applies the start. Touches then reach the
 * two detectors built in the constructor: ScaleListener zooms within those bounds and keeps the
 * image edges in view, while GestureListener scrolls the view and closes the dialog on a tap.
 */
package com.quadanex.cleanrobot.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HistoryImagePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<HistoryInfo> historyList;
    private LayoutInflater inflater;
    /**
     * These page fields are overwritten by each instantiateItem call, so they describe the most
     * recently created page, not the one on screen.
     */
    private ImageView detailImage;
    private TextView timeText;
    private Bitmap currentBitmap;
    private long taskId;
    private HistoryInfo currentInfo;
    /**
     * Bitmaps keyed by task id, shared with the caller and only read here. A page without an entry
     * shows no image and cannot be clicked.
     */
    private HashMap<Long, Bitmap> bitmapCache;
    private View dialogView;
    private Dialog dialog;

    public HistoryImagePagerAdapter(Context context, ArrayList<HistoryInfo> list,
                                    HashMap<Long, Bitmap> cache) {
        this.context = context;
        historyList = list;
        this.bitmapCache = cache;
        inflater = LayoutInflater.from(context);
        // Both detectors live as long as the adapter and are reused by every dialog showing
        // through ImageTouchListener.
        scaleDetector = new ScaleGestureDetector(this.context, new ScaleListener());
        gestureDetector = new GestureDetector(new GestureListener());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger2.debug("MapPagerAdapter", "instantiateItem position : " + position);
        if (historyList.size() == 0 && position >= historyList.size()) {
            return null;
        }
        currentInfo = historyList.get(position);
        if (currentInfo == null) {
            Logger2.info("MapPagerAdapter", "mCurrentInfo is null");
            return null;
        }
        RelativeLayout currentView = (RelativeLayout) inflater.inflate(R.layout.history_detail_item,
                null);
        detailImage = (ImageView) currentView.findViewById(R.id.history_detail_image);

        timeText = (TextView) currentView.findViewById(R.id.history_detail_time_text);
        timeText.setText(formatBeginTime(currentInfo));
        taskId = currentInfo.getTaskId();
        // Looked up once per page creation, so a bitmap added to the cache later appears only when
        // the page is created again.
        currentBitmap = bitmapCache.get(taskId);
        if (currentBitmap != null) {
            detailImage.setImageBitmap(currentBitmap);
            detailImage.setOnClickListener(new ImageClickListener(this, position));
        }
        // Added to the container before returning, as PagerAdapter requires; destroyItem removes
        // it again.
        container.addView(currentView);
        return currentView;
    }

    /**
     * 显示多点触控图片
     */
    final void showImageDialog(int position) {
        // The dialog is built lazily once and reused; later clicks find it dismissed and show it
        // again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context,
                    R.style.Theme_Light_Dialog).create();
        }
        // While the dialog is already showing, a further click does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
            // A fresh content view is inflated on every showing, so each display gets a new image
            // view and touch listener; the window is then stretched to the full screen.
            dialogView = View
                    .inflate(context, R.layout.dialog_show_image, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);

            // 加载图片
            loadDialogImage(position);
        }
    }

    // 缩放图片
    ImageView imageView;
    // 控件的宽高
    int viewWidth, viewHeight;
    // 图片的宽高
    int drawableWidth, drawableHeight;
    // 图片
    Drawable drawable;

    /**
     * Matrix scale type makes the view draw through the matrix set by centerImage and
     * ScaleListener. The sizes are read in a layout listener because getWidth and getHeight are
     * zero until the view has been laid out.
     */
    private void initImageView() {

        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        // 获取控件和图片宽高，缩放时用到
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
    }
    /**
     * Created by centerImage and then changed in place by ScaleListener, so centerImage must run
     * before any pinch reads it.
     */
    private Matrix matrix;

    /**
     * Moves the drawable so its centre meets the view's centre, then scales around that centre.
     * For example, a 1080x1920 view and an 800x600 drawable give dx 140 and dy 660; with
     * initialScale 1.35 the image spans 1080 by 810, centred.
     */
    final void centerImage() {// 将图片居中显示
        float dx = viewWidth / 2 - drawableWidth / 2;
        float dy = viewHeight / 2 - drawableHeight / 2;
        matrix = new Matrix();
        matrix.postTranslate(dx, dy);
        matrix.postScale(initialScale, initialScale, viewWidth / 2, viewHeight / 2);// 以中心点缩放
        imageView.setImageMatrix(matrix);
    }

    // 屏幕首次显示图片的缩放的级别
    private float initialScale;
    // 放大的最大倍数
    private float maxScale;
    // 缩小的最小倍数
    private float minScale;

    private String formatBeginTime(HistoryInfo info) {
        long beginTime = info.getBeginTime();
        // Seconds times 1000 gives epoch milliseconds, so 3600 becomes 3,600,000. The pattern
        // formats in the device's default time zone and drops the date.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String date = sdf.format(new Date(1000 * beginTime));
        return context.getString(R.string.history_begin_time) + date;

    }

    // 加载对话框图片
    private void loadDialogImage(int position) {
        // Needs the dialogView set by showImageDialog. The bitmap comes from the cache by the
        // entry's task id and may be null, which ImageLayoutListener and onScale check for.
        imageView = (ImageView) dialogView.findViewById(R.id.iv_dialog_image);
        imageView.setImageBitmap(bitmapCache.get(historyList.get(position).getTaskId()));
        initImageView();
        // 监听触摸事件
        imageView.setOnTouchListener(new ImageTouchListener(this));
    }

    // 多点触控
    ScaleGestureDetector scaleDetector;
    // 手势，单击和滑动
    GestureDetector gestureDetector;

    /**
     * Returns early when there is no drawable, keeping any earlier bounds.
     */
    final void computeScaleBounds() {// 计算放大缩小的级别
        if (drawable == null) {
            return;
        }
        // A drawable smaller than the view in both directions is enlarged by the smaller ratio
        // until one side fills. For example, 800x600 in 1080x1920 gives min(3.2, 1.35) = 1.35, so
        // maxScale is 4.05 and minScale 0.675. A side exactly equal to the view's matches none of
        // the strict comparisons and falls through to 1.0.
        if (drawableWidth > viewWidth && drawableHeight < viewHeight) {
            initialScale = 1.0f * viewWidth / drawableWidth;
        } else if (drawableHeight > viewHeight && drawableWidth < viewWidth) {
            initialScale = 1.0f * viewHeight / drawableHeight;
        } else if (drawableHeight > viewHeight && drawableWidth > viewWidth) {
            initialScale = Math.min(1.0f * viewHeight / drawableHeight, 1.0f
                    * viewWidth / drawableWidth);
        } else if (drawableHeight < viewHeight && drawableWidth < viewWidth) {
            initialScale = Math.min(1.0f * viewHeight / drawableHeight, 1.0f
                    * viewWidth / drawableWidth);
        } else {
            initialScale = 1.0f;
        }
        maxScale = 3.0f * initialScale;// 放大的最大倍数
        minScale = 0.5f * initialScale;// 缩小的最小倍数
    }

    /**
     * Reads the horizontal scale entry. This equals the zoom level because the matrix only ever
     * receives translations and uniform scales.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];// 获取当前缩放级别
    }

    // 获得图片经矩阵映射后的矩形
    private RectF getImageRect(Matrix matrix) {
        RectF rectF = new RectF();
        if (drawable == null) {
            return null;
        }
        rectF.set(0, 0, drawableWidth, drawableHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /*
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#onScale
         * (android.view.ScaleGestureDetector)
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (imageView.getDrawable() == null) {
                return true;
            }
            float scale = detector.getScaleFactor();
            float currentScale = getCurrentScale();
            // Clamps the step so the product stops at the limit. At current 2.0 with maxScale 3.0,
            // a factor of 1.6 would give 3.2, so it becomes 1.5 and the result is exactly 3.0. The
            // scale > 1 check still lets a zoom-out start from above the limit.
            if (currentScale * scale >= maxScale && scale > 1) {// 当前放大的级别大于最大的放大级别
                scale = maxScale / currentScale;
            }
            if (currentScale * scale <= minScale && scale < 1.0f) {
                scale = minScale / currentScale;
            }
            matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            // 得到缩放之后图片的矩形位置
            RectF rectF = getImageRect(matrix);
            float deltax = 0, deltay = 0;
            // When a dimension is at least the view's size, the image is shifted to close any gap
            // at that edge; when it is smaller, the later block overrides this and centres it.
            if (rectF.height() >= viewHeight) {// 当前缩放之后进行移动处理
                if (rectF.top > 0) {// 当前的上面已经有空间
                    deltay = -rectF.top;
                }
                if (rectF.bottom < viewHeight) {
                    deltay = viewHeight - rectF.bottom;
                }
            }
            if (rectF.width() >= viewWidth) {
                if (rectF.left > 0) {// 当前的左面已经有空间
                    deltax = -rectF.left;
                }
                if (rectF.right < viewWidth) {
                    deltax = viewWidth - rectF.right;
                }
            }
            // 图片小于屏幕大小求居中
            if (rectF.width() < viewWidth) {
                // This is viewWidth/2 minus the rectangle's centre x (right minus half the width),
                // so the image centre lands on the view centre.
                deltax = viewWidth / 2 - rectF.right + rectF.width() / 2;
            }
            if (rectF.height() < viewHeight) {
                deltay = viewHeight / 2 - rectF.bottom + rectF.height() / 2;
            }
            matrix.postTranslate(deltax, deltay);
            imageView.setImageMatrix(matrix);
            return true;
        }

        /*
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#
         * onScaleBegin(android.view.ScaleGestureDetector)
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /*
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd
         * (android.view.ScaleGestureDetector)
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Ending a pinch below the starting zoom snaps back to initialScale around the view
            // centre. For example, at 0.9 with initialScale 1.35 it scales by 1.5.
            float currentScale = getCurrentScale();
            if (currentScale < initialScale) {
                matrix.postScale(initialScale / currentScale, initialScale / currentScale,
                        viewWidth / 2, viewHeight / 2);
                imageView.setImageMatrix(matrix);
            }
        }
    }

    private class GestureListener implements GestureDetector.OnGestureListener {

        /*
         * @see
         * android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /*
         * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
         */
        @Override
        public void onShowPress(MotionEvent e) {

        }

        /*
         * @see
         * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap anywhere on the dialog image closes the dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }

        /*
         * @see
         * android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
         * android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Scrolls the view's content rather than changing the matrix, so the pan offset is
            // independent of the edge handling in onScale.
            imageView.scrollBy((int) distanceX, (int) distanceY);
            return true;
        }

        /*
         * @see
         * android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
         */
        @Override
        public void onLongPress(MotionEvent e) {

        }

        /*
         * @see
         * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent,
         * android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the page view itself, as returned by instantiateItem.
        return view == object;
    }

}
