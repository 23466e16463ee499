/*
 * Process-wide singleton, built lazily through a holder class, that after init owns a network
 * helper, registered activity lifecycle callbacks and the static MasterRequest. getMasterRequest
 * returns null until init has run once.
 */
package com.quadanex.cleanrobot.utils;

import android.app.Application;

import com.quadanex.robotsdk.conn.MasterRequest;

public class Robot {

    private static final String TAG = "Robot";

    public static MasterRequest masterRequest;

    NetworkUtil2 mNetworkUtil;

    int mActivityCount = 0;

    Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    private Robot() {

        mLifecycleCallbacks = new ForegroundWatcher(this);
    }

    public static Robot getInstance() {

        return SingletonHolder.instance;
    }

    public static synchronized MasterRequest getMasterRequest() {

        return masterRequest;
    }

    /**
     * Repeated calls add nothing: the null checks prevent a second lifecycle registration and a
     * rebuilt MasterRequest.
     */
    public void init(Application application) {

        if (mNetworkUtil == null) {

            mNetworkUtil = new NetworkUtil2(application);

            application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }

        if (masterRequest == null) {

            masterRequest = new MasterRequest(application,
                    ServerConfig.productId,
                    30508,
                    "3.5.8.0128");
        }
    }

    private static final class SingletonHolder {

        private static final Robot instance = new Robot();
    }
}
