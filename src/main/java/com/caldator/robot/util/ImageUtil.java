/*
 * Inserts a new gallery entry through MediaStore, then writes the bitmap into it as a lossless
 * PNG. It returns true only when the entry was created and compression succeeded.
 */
package com.caldator.robot.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Saves pictures (e.g. a share QR code) to the phone's gallery.
 */
public class ImageUtil {
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps successive saves from sharing a display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "caldator_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
