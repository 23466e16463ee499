package com.caldator.robot.service;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.TuyaUtils;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.tuya.smart.android.user.api.ILogoutCallback;

/**
 * The "logout-job" of a "logout" push: the account signed in on another phone, so this one signs
 * out (the stored token and the Tuya session go) and the home screen goes back to the sign-in screen (event -9999).
 */
public class FirebaseJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        SharedPreferencesInterface_ preferences = CaldatorApplication.getSharedPreference();
        preferences.token().put("");
        preferences.isLogout().put(true);
        // the Tuya session ends too, as the settings' sign-out ends it
        TuyaUtils.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        EventBusUtils.sendEventMsg(-9999);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
