/*
 * Replaces org.opencv.android.OpenCVLoader of the OpenCV Android SDK (not served here). It loads the
 * natives of the served org.openpnp:opencv for this machine (Linux x86_64 or Arm) through
 * nu.pattern.OpenCV.loadLocally(). There is no OpenCV Manager app here, so initAsync can only try the
 * same local load and report the result to the callback.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {
    private static final String TAG = "OpenCVLoader";
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                Log.e(TAG, "OpenCV natives not loaded", e);
            }
        }
        return loaded;
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return true;
    }
}
