package com.caldator.robot.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caldator.robot.R;

import org.androidannotations.annotations.EActivity;

/**
 * The launch screen: shown for a moment, then the device list for a signed-in account, else the
 * sign-in screen.
 */
@EActivity(R.layout.activity_launch)
public class launchActivity extends BaseActivity {

    static final long LAUNCH_DELAY = 1500;

    void initView() {
        new Handler(Looper.getMainLooper()).postDelayed(this::next, LAUNCH_DELAY);
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(sharedPreferences.token().get())) {
            SplashActivity_.intent(this).start();
        } else {
            MainActivity_.intent(this).start();
        }
        finish();
    }
}
