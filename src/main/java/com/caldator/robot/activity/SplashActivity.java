/*
 * btn_login checks both fields and sends the username, password and countryCode to the presenter,
 * which answers through loginSuccess or loginFail. On success the account values are stored, then
 * a chain of Tuya callbacks runs: a uid login, a home-list query, then either a new home or the
 * first existing one, ending in homeCallback. countryCode and countryServer stay empty until the
 * presenter calls setCountry after initCountryInfo. RegisterActivity reuses these fields and
 * btn_login, and every Tuya error is shown as a toast by getDataFail.
 */
package com.caldator.robot.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.bean.UserInfo;
import com.caldator.robot.presenter.LoginOrRegisterPresenter;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.uiview.LoginView;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in screen that the app starts over from after a sign-out: the account's country comes
 * from the phone, the account's token, name and server are stored, the Tuya session is opened with
 * the account's uid and its home (a new one for an account without any) becomes the current home,
 * then the device list opens in place of the sign-in (and register) screens. It opens the register screen.
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends MvpActivity<LoginOrRegisterPresenter<LoginView>> implements LoginView {

    /**
     * Filled by the subclass's onViewChanged from whichever layout it binds.
     */
    @ViewById
    EditText edt_username;
    @ViewById
    EditText edt_password;
    @ViewById
    TextView tv_country;

    /**
     * Package-private so RegisterActivity can put it in its register parameters; it is empty until
     * setCountry runs.
     */
    String countryCode = "";
    private String countryServer = "";

    @Override
    protected LoginOrRegisterPresenter<LoginView> createPresenter() {
        return new LoginOrRegisterPresenter<LoginView>(this, this);
    }

    @AfterViews
    void initView() {
        // Prefills the username that loginSuccess stored last time.
        edt_username.setText(sharedPreferences.username().get());
        presenter.initCountryInfo();
    }

    @Click
    void btn_login() {
        // Both fields are required; if either is empty, a toast is shown and no request is sent.
        if (Utils.isViewEmpty(edt_username) || Utils.isViewEmpty(edt_password)) {
            ToastUtil.showShort(this, R.string.sign_in_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", Utils.strFromView(edt_username));
        params.put("password", Utils.strFromView(edt_password));
        // Still empty if setCountry hasn't been called yet.
        params.put("countryCode", countryCode);
        presenter.login(params);
    }

    @Click
    void tv_register() {
        // Launches the RegisterActivity_ subclass, which binds the register screen's views.
        RegisterActivity_.intent(this).start();
    }

    @Override
    public void setCountry(String countryName, String countryCode, String countryStatu, String countryKey, String countryServer) {
        this.countryCode = countryCode;
        this.countryServer = countryServer;
        // For example, name "China" with code "86" shows "China +86".
        tv_country.setText(countryName + " +" + countryCode);
    }

    @Override
    public void loginSuccess(int code, String msg, UserInfo info) {
        // The values are stored as soon as the app login succeeds, before the Tuya login, so a
        // later Tuya error leaves them saved with isLogout set to false.
        sharedPreferences.token().put(info.getToken());
        sharedPreferences.username().put(Utils.strFromView(edt_username));
        sharedPreferences.password().put(Utils.strFromView(edt_password));
        sharedPreferences.nickname().put(info.getNickname());
        sharedPreferences.uid().put(info.getUid());
        sharedPreferences.countryCode().put(countryCode);
        sharedPreferences.countryServer().put(countryServer);
        sharedPreferences.isLogout().put(false);
        // The Tuya session is keyed by the account's uid and the password typed in, under the
        // current country code.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, info.getUid(), Utils.strFromView(edt_password),
                new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                            @Override
                            public void onSuccess(List<HomeBean> homeBeans) {
                                // An account without homes gets a new one named "myHomelds" with
                                // zero coordinates, an empty location name and no rooms; its
                                // result goes to homeCallback like an existing home.
                                if (homeBeans.isEmpty()) {
                                    TuyaHomeSdk.getHomeManagerInstance().createHome("myHomelds", 0, 0, "",
                                            new ArrayList<>(), homeCallback);
                                } else {
                                    // Otherwise the first home in the list becomes the current
                                    // one.
                                    homeCallback.onSuccess(homeBeans.get(0));
                                }
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                                getDataFail(error);
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String error) {
                        getDataFail(error);
                    }
                });
    }

    /** Keeps the account's home as the current one and opens the device list. */
    private final ITuyaHomeResultCallback homeCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
            // The home id is stored before the device list opens, so the device list can read it.
            sharedPreferences.currentHomeId().put(bean.getHomeId());
            // NEW_TASK together with CLEAR_TASK drops the sign-in and register screens from the
            // back stack; finish closes this one as well.
            MainActivity_.intent(SplashActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            finish();
        }

        @Override
        public void onError(String errorCode, String error) {
            getDataFail(error);
        }
    };

    @Override
    public void loginFail(int code, String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * The log-upload callbacks do nothing on this screen.
     */
    @Override
    public void updateLogFileSuccess(int code, String msg) {
    }

    @Override
    public void updateLogFileFail(String msg) {
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }
}
