/*
 * Runs as a Firebase JobDispatcher job that reads the account token and the FCM token and, when
 * both are present, posts them with the username through the Retrofit service on an IO thread.
 * Once onStartJob returns true, the job stays open until the subscriber calls jobFinished. It asks
 * for no retry when the request completes and for a retry when it fails.
 */
package com.caldator.robot.service;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.Result;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The "update-token_job": sends the FCM token stored under "fcm_token" to the app server with the
 * signed-in account, so pushes reach this phone. Nothing is sent while no one is signed in.
 */
public class UpdateTokenJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        SharedPreferencesInterface_ preferences = CaldatorApplication.getSharedPreference();
        String token = preferences.token().get();
        String fcmToken = SPStaticUtils.getString("fcm_token");
        if (token.isEmpty() || fcmToken.isEmpty()) {
            // Returning false tells the dispatcher the job is already done, so no retry is
            // scheduled.
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", preferences.username().get());
        params.put("fcmToken", fcmToken);
        RetrofitManager.remoteService(this).updateAccount(token, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Result<Object>>() {
                    @Override
                    public void onCompleted() {
                        jobFinished(job, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        jobFinished(job, true);
                    }

                    @Override
                    public void onNext(Result<Object> result) {
                    }
                });
        // True keeps the job open until jobFinished runs in one of the subscriber callbacks.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // True asks the dispatcher to reschedule the job if it is stopped before the request has
        // finished.
        return true;
    }
}
