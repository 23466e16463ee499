/*
 * Presenter that handles login, registration, log-file upload and country detection for a login or
 * register screen. Each network method passes an apiStores request to addSubscription together
 * with an ApiCallback. That callback's onSuccess and onFailure cast mvpView to LoginView or
 * RegisterView. Some methods show loading first and hide it in onFinish, while others never touch
 * the loading state. initCountryInfo derives the country code, name, status and server from a
 * country key, caches them in fields and pushes them to the view. register and updateLogFiles
 * assume a RegisterView and updateLoginLogFiles assumes a LoginView, while login and
 * initCountryInfo pick the view type with instanceof.
 */
package com.caldator.robot.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.UserInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.CountryUtils;
import com.caldator.robot.view.uiview.BaseView;
import com.caldator.robot.view.uiview.LoginView;
import com.caldator.robot.view.uiview.RegisterView;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginOrRegisterPresenter<V extends BaseView> extends BasePresenter<V> {
    /**
     * Country values cached by initCountryInfo; within this class they are only written and read
     * there.
     */
    private String mCountryName;
    private String mCountryCode;
    private String mCountryStatu;
    private String countryServer;

    public LoginOrRegisterPresenter(V mvpView, Context context) {
        super(context, mvpView);
    }

    /**
     * The loading indicator is shown before the request and hidden only in onFinish, so the view
     * relies on ApiCallback to call onFinish once the request ends.
     */
    public void register(Map<String, Object> params) {
        mvpView.showLoading();
        addSubscription(apiStores.register(params), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ((RegisterView) mvpView).registerSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((RegisterView) mvpView).registerFail(code, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }

    /**
     * Unlike the other overload, this one shows no loading and its onFinish is empty, so the
     * caller must manage any loading state; the flag goes straight to apiStores.register.
     */
    public void register(boolean isEuLevelCounty, Map<String, Object> params) {
        addSubscription(apiStores.register(isEuLevelCounty, params), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ((RegisterView) mvpView).registerSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((RegisterView) mvpView).registerFail(code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The country key comes from the SIM first. When that key is null or empty, the key from
     * CaldatorApplication.getCountry() is used instead. Both branches derive code, name, status
     * and server the same way, cache them in the fields, then push them to the view.
     */
    public void initCountryInfo() {
        Constant.registerLogger.debug("初始化国家地区信息 === ");
        Constant.loginLogger.debug("初始化国家地区信息 === ");
        // 根据Sim卡，获取国家码
        String countryKey = CountryUtils.getCountryKey(CaldatorApplication.getInstance());
        if (!TextUtils.isEmpty(countryKey)) {
            // getCountryNum's result is compared by equals just below, so this line needs a
            // non-null value for the key.
            mCountryCode = CountryUtils.getCountryNum(countryKey);//国家代码
            String countryCodes = CountryUtils.getCountryTitle(countryKey);//国家名
            // For code "886" the title is cut at the first "(", so "Name(Extra)" becomes "Name";
            // every other code keeps the full title.
            if (mCountryCode.equals("886")) {
                mCountryName = countryCodes.split("\\(")[0];
            } else {
                mCountryName = countryCodes;
            }
            mCountryStatu = CountryUtils.getCountrySta(countryKey);
            countryServer = CountryUtils.getCountryServer(countryKey);
            Constant.registerLogger.debug("根据SMI卡获取 countryKey = {} ", countryKey);
            Constant.loginLogger.debug("根据SMI卡获取 countryKey = {} ", countryKey);
        } else {
            // 根据时区获取国家码
            countryKey = CaldatorApplication.getCountry();
            Constant.registerLogger.debug("根据时区获取 countryKey = {} ", countryKey);
            Constant.loginLogger.debug("根据时区获取 countryKey = {} ", countryKey);
            // The same derivation as the SIM branch, applied to the fallback key so both sources
            // give the view identical fields.
            mCountryCode = CountryUtils.getCountryNum(countryKey);//国家代码
            String countryCodes = CountryUtils.getCountryTitle(countryKey);//国家名
            if (mCountryCode.equals("886")) {
                mCountryName = countryCodes.split("\\(")[0];
            } else {
                mCountryName = countryCodes;
            }
            mCountryStatu = CountryUtils.getCountrySta(countryKey);
            countryServer = CountryUtils.getCountryServer(countryKey);
        }

        Constant.loginLogger.debug("获取国家对应的 服务器: countryServer = {}", countryServer);

        Constant.registerLogger.debug("initCountryInfo: mCountryName = {} , mCountryCode = {} , countryKey = {}, mCountryStatu = {}",
                mCountryName, mCountryCode, countryKey, mCountryStatu);

        Constant.loginLogger.debug("initCountryInfo: mCountryName = {} , mCountryCode = {} , countryKey = {}, mCountryStatu = {}",
                mCountryName, mCountryCode, countryKey, mCountryStatu);
        // If the view is neither a LoginView nor a RegisterView, the fields are still cached but
        // no setCountry call is made.
        if (mvpView instanceof LoginView) {
            ((LoginView) mvpView).setCountry(mCountryName, mCountryCode, mCountryStatu, countryKey, countryServer);
        } else if (mvpView instanceof RegisterView) {
            ((RegisterView) mvpView).setCountry(mCountryName, mCountryCode, mCountryStatu, countryKey, countryServer);
        }
    }

    public void login(Map<String, String> params) {
        mvpView.showLoading();
        addSubscription(apiStores.login(params), new ApiCallback<UserInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, UserInfo info) {
                // The same login request serves both view types; a view of any other type gets no
                // success callback.
                if (mvpView instanceof LoginView) {
                    ((LoginView) mvpView).loginSuccess(code, msg, info);
                } else if (mvpView instanceof RegisterView) {
                    ((RegisterView) mvpView).loginSuccess(code, msg, info);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are routed the same way as successes, so a view of any other type also
                // gets no failure callback.
                if (mvpView instanceof LoginView) {
                    ((LoginView) mvpView).loginFail(code, msg);
                } else if (mvpView instanceof RegisterView) {
                    ((RegisterView) mvpView).loginFail(code, msg);
                }
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }

    /**
     * The user name goes as its own request-body part next to the file parts; the result goes to
     * RegisterView, and on failure only msg is passed on, not code.
     */
    public void updateLogFiles(Map<String, String> params, RequestBody userNameRqb, List<MultipartBody.Part> files) {
        mvpView.showLoading();
        addSubscription(apiStores.uploadFiles(params, userNameRqb, files), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                Log.i(Tag, "onSuccess--------------");
                ((RegisterView) mvpView).updateLogFileSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");
                ((RegisterView) mvpView).updateLogFileFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * LoginView counterpart of updateLogFiles; it shows no loading and its onFinish is empty, so
     * the screen manages its own progress state.
     */
    public void updateLoginLogFiles(Map<String, String> params, RequestBody userName, List<MultipartBody.Part> files) {
        addSubscription(apiStores.uploadFiles(params, userName, files), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                Log.i(Tag, "onSuccess--------------");
                ((LoginView) mvpView).updateLogFileSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");
                ((LoginView) mvpView).updateLogFileFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
