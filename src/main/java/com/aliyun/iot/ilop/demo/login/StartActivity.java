/*
 * Splash screen that shows its layout for two seconds and then opens either the main screen or the
 * login screen, depending on whether the stored user data holds a token. The timer is cancelled
 * when the activity is destroyed.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.zalrerix.control.base.BaseActivity;

/**
 * 启动主页面
 */

public class StartActivity extends BaseActivity {

    private CountDownTimer countDownTimer;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.start_activity);
        startDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so a language change made while this screen was in the
        // background takes effect when it returns.
        LanguageUtil.configLanguage(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void startDown() {
        // 2000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters and it
        // fires about two seconds after start.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A non-null token, even an empty one, sends the user to the main screen; null
                // sends them to login.
                startActivity(new android.content.Intent(StartActivity.this, myApplication.getUserData().getToken() != null
                        ? com.zalrerix.activity.LdMainActivity.class : LdLoginActivity.class));
                // Finishing removes the splash from the back stack so Back from the next screen
                // does not return here.
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from launching another screen after this one has already been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

}
