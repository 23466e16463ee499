/*
 * A Glide bitmap transformation that crops the image to the target size, then draws the crop
 * through a shader into a pooled bitmap as a rounded rectangle. equals, hashCode and the disk
 * cache key all depend on radius and type. Instances with the same settings therefore share cached
 * results, and different settings do not.
 */
package com.caldator.fryer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops the picture and rounds its corners by radius dp: type 0 all four corners, type 1
 * only the left ones.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;
    private final int type;

    public GlideRoundTransform(int radiusDp, int type) {
        // Converts dp to pixels using the system density; for example, 8 dp at density 2.0 gives
        // 16 px.
        this.radius = android.content.res.Resources.getSystem().getDisplayMetrics().density * radiusDp;
        this.type = type;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output bitmap is taken from Glide's pool at the crop's size. ARGB_8888 keeps an
        // alpha channel for the area outside the rounded corners.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        // Drawing with the bitmap shader makes the picture itself fill the rounded shape.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Any type other than 1 leaves all four corners rounded.
        if (type == 1) {
            // square the right corners again
            canvas.drawRect(rect.right - radius, 0, rect.right, rect.bottom, paint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes radius and type, so cached images with different corner settings are
        // never mixed.
        messageDigest.update(("GlideRoundTransform" + radius + "-" + type).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius
                && ((GlideRoundTransform) o).type == type;
    }

    @Override
    public int hashCode() {
        // Combines both fields so that transforms which are equal by equals also hash the same.
        return Float.hashCode(radius) * 31 + type;
    }
}
