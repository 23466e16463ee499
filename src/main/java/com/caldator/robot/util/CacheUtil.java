package com.caldator.robot.util;

import android.content.Context;

import java.io.File;

/**
 * Paths of files the app writes in its cache: getMapPath(context, "bindLog") is the file of the
 * last binding's log.
 */
public class CacheUtil {
    public static String getMapPath(Context context, String name) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, name).getAbsolutePath();
    }
}
