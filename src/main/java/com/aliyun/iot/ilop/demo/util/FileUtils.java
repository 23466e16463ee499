package com.aliyun.iot.ilop.demo.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** Deletes a downloaded install package of the given name from the app's download folder. */
    public static boolean deleteApk(Context context, String apkName) {
        File dir = context.getExternalFilesDir(null);
        File apk = new File(dir == null ? context.getFilesDir() : dir, apkName);
        return apk.exists() && apk.delete();
    }
}
