package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of past cleanings' maps, per robot and task: kept in memory (a few MB) and as PNG files
 * in the app's cache folder, so a list shows them again without asking the robot.
 */
public class MapBitmapCache {
    private static final String TAG = "MapBitmapCache";
    private final File folder;
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public MapBitmapCache(Context context) {
        folder = new File(context.getCacheDir(), "history_map");
        folder.mkdirs();
    }

    private static String key(int deviceId, long taskId) {
        return deviceId + "_" + taskId;
    }

    public void put(int deviceId, long taskId, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        String key = key(deviceId, taskId);
        memory.put(key, bitmap);
        try (FileOutputStream out = new FileOutputStream(new File(folder, key + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger2.exception(TAG, "save " + key, e);
        }
    }

    public void putBitmap(int deviceId, long taskId, Bitmap bitmap) {
        put(deviceId, taskId, bitmap);
    }

    public void saveBitmap(int deviceId, long taskId, Bitmap bitmap) {
        put(deviceId, taskId, bitmap);
    }

    /** The picture, or null when this task's map was never stored. */
    public Bitmap getBitmap(int deviceId, long taskId) {
        String key = key(deviceId, taskId);
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            File file = new File(folder, key + ".png");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    memory.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    /** Drops the in-memory pictures; the files stay. */
    public void release() {
        memory.evictAll();
    }
}
