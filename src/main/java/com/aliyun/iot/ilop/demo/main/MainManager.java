package com.aliyun.iot.ilop.demo.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrerix.control.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers of the Ld main screens. */
public class MainManager {
    private static final int AVATAR_SIZE = 90;

    /** The picture shrunk to about 90x90 as a JPEG file in the app's cache; null if it can't be read. */
    public File compressImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int larger = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = Math.max(1, larger / AVATAR_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(MyApplication.getMyApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
