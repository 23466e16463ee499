/*
 * Replaces org.opencv.android.BaseLoaderCallback of the OpenCV Android SDK (not served here): the default
 * handling of a failed load, as the SDK does it: it tells the user and closes the screen.
 */
package org.opencv.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) {
            return;
        }
        Log.e(TAG, "OpenCV loading failed, status " + status);
        AlertDialog dialog = new AlertDialog.Builder(mAppContext).create();
        dialog.setTitle("OpenCV error");
        dialog.setMessage("OpenCV was not initialised correctly. Application will be shut down");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (d, which) -> finish());
        dialog.show();
    }

    void finish() {
        if (mAppContext instanceof Activity) {
            ((Activity) mAppContext).finish();
        }
    }
}
