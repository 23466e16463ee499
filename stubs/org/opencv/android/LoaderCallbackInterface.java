/*
 * Replaces org.opencv.android.LoaderCallbackInterface of the OpenCV Android SDK (not served here): the
 * status codes and callback through which OpenCVLoader reports loading of the OpenCV natives.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int MARKET_ERROR = 2;
    int INSTALL_CANCELED = 3;
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
