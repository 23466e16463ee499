/*
 * Collects a new password and its confirmation for an account, then registers the account with
 * them. The account and country code arrive as intent extras read in initData. Text watchers
 * recolor each field's label and enable the button only when both trimmed entries pass
 * EditTextUtil.checkPassword. On click, register sends an email or phone registration. onData then
 * stores the returned user, sets it on the application object and opens UserInfoActivity.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

public class SetPwdActivity extends BaseActivity {
    /**
     * Intent extra keys that the caller must fill before starting this activity.
     */
    public static String ACCOUNT = "account";
    public static String COUNTRY_CODE = "countryCode";
    @BindView(R.id.set_pwd_tag)
    TextView pwdTagTv;
    @BindView(R.id.set_pwd_et)
    EditText setPwdEt;
    @BindView(R.id.set_pwd_again_tag)
    TextView pwdAgainTagTv;
    @BindView(R.id.set_pwd_again_et)
    EditText setPwdAgainEt;
    @BindView(R.id.clear_pwd_iv)
    ImageView clearPwdIv;
    @BindView(R.id.login_btn)
    Button loginBtn;

    private LoginApiManager mLoginApiManager;
    private String mAccount;
    private String mCountryCode;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.confirm_pwd);
        addContentLayout(R.layout.activity_set_pwd);
        ButterKnife.bind(this);

        setPwdEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {

                // An empty field gives its label one color and any text gives the other. The
                // button state is rechecked on every edit.
                if ("".equals(s.toString())) {
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    pwdTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });

        setPwdAgainEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(s.toString())) {
                    pwdAgainTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    pwdAgainTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });
    }

    /**
     * Both fields are trimmed before the check, so "  abc123  " is judged as "abc123". Whether the
     * two values match is checked only on click, in register.
     */
    private void setBtnEable() {
        String pwd = setPwdEt.getText().toString().trim();
        String againPwd = setPwdAgainEt.getText().toString().trim();

        if (EditTextUtil.checkPassword(pwd, false) && EditTextUtil.checkPassword(againPwd, false)) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mAccount = getIntent().getStringExtra(ACCOUNT);
        mCountryCode  = getIntent().getStringExtra(COUNTRY_CODE);
        mLoginApiManager = new LoginApiManager();
    }

    @OnClick({R.id.login_btn, R.id.clear_pwd_iv, R.id.set_pwd_again_tag,
            R.id.set_pwd_tag})
    public void onClicked(View view) {
        // Ignores a click that comes too soon after the previous one, before any case runs.
        if (CheckFastDoubleClick.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.set_pwd_tag: {
                EditTextUtil.showSoftInputFromWindow(setPwdEt);

                break;
            }
            case R.id.set_pwd_again_tag: {
                EditTextUtil.showSoftInputFromWindow(setPwdAgainEt);

                break;
            }
            case R.id.login_btn: {
                register();

                break;
            }

            // Clears only the confirmation field; the first password is left as it is.
            case R.id.clear_pwd_iv: {
                setPwdAgainEt.setText("");

                break;
            }

        }
    }

    private void register() {
        String pwd = setPwdEt.getText().toString().trim();
        String apwd = setPwdAgainEt.getText().toString().trim();

        // The values are compared after trimming, so entries that differ only by outer spaces
        // count as equal, and the trimmed text is what gets sent.
        if (!pwd.equals(apwd)) {
            ToastUtils.show(getString(R.string.pwd_no_equel));
            return;
        }

        showLoadingProgress();
        // An '@' in the account selects email registration; anything else is sent as a phone
        // number. The last two arguments are empty strings in both calls.
        if (mAccount.contains("@")) {
            sendRequestWithProgress(mLoginApiManager.registerByEmail(mAccount, pwd, mCountryCode, "", ""), true);
        } else {
            sendRequestWithProgress(mLoginApiManager.registerByPhone(mAccount, pwd, mCountryCode, "", ""), true);
        }

    }


    @Override
    public <T> void onData(T data, String tag) {
        super.onData(data, tag);
        switch (tag) {
            // All three tags share one handler. A null payload, or any other tag, does nothing
            // here beyond the base call.
            case "register":
            case "registerByEmail":
            case "registerByPhone":
                if (data != null) {
                    LoginData loginData = (LoginData) data;
                    // The login token is parsed before the user info is read, saved to shared
                    // preferences and set on the application object.
                    loginData.analysisLoginToken();

                    UserData userData = loginData.getUserInfo();
                    userData.saveToSharePreferences(this);

                    MyApplication.getMyApplication().setUserData(userData);
                    aliLogin(userData);
                }
                break;
        }
    }

    private void aliLogin(UserData data) {
        startActivity(new android.content.Intent(this, UserInfoActivity.class));
        // finish removes this screen, so Back from the user info screen does not return to
        // password entry.
        finish();
    }
}
