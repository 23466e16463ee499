/*
 * Lets a user reset a forgotten password with a verification code sent to a phone number or an
 * email address. Text watchers on the five inputs recolour each field's label and recheck whether
 * the submit button may be enabled. Tapping the code link asks for a code. A successful reply,
 * delivered through onData, starts a 180-second countdown driven by self-reposting CODE_TIMER
 * handler messages. Submitting checks that the two passwords match and then sends a forgetPassword
 * request. Its reply, or either code-check reply, opens LdLoginActivity.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.country_code_tv)
    TextView countryCodeTv;
    @BindView(R.id.country_rl)
    RelativeLayout countryRl;
    @BindView(R.id.country_iv)
    ImageView countryIv;
    @BindView(R.id.login_country_tag)
    TextView loginCountryTag;

    @BindView(R.id.login_account_et)
    EditText loginAccountEt;
    @BindView(R.id.login_accout_tag)
    TextView loginAccoutTag;
    @BindView(R.id.register_account_rl)
    RelativeLayout registerAccountRl;
    @BindView(R.id.login_security_et)
    EditText loginSecurityEt;
    @BindView(R.id.security_tag_tv)
    TextView securityTagTv;
    @BindView(R.id.security_time_tv)
    TextView securityTimeTv;
    @BindView(R.id.set_pwd_et)
    EditText setPwdEt;
    @BindView(R.id.set_pwd_again_et)
    EditText setPwdAgainEt;
    @BindView(R.id.clear_pwd_iv)
    ImageView clearPwdIv;
    @BindView(R.id.security_ll)
    LinearLayout securityLl;
    @BindView(R.id.pwd_tag_tv)
    TextView pwdTagTv;
    @BindView(R.id.pwd_ll)
    LinearLayout pwdLl;
    @BindView(R.id.pwd_again_tv)
    TextView pwdAgainTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    /**
     * Seconds left before another code may be requested. It is set to 180 in onData and lowered by
     * one per CODE_TIMER tick.
     */
    private int code_timer;
    /**
     * The msg.what value that marks a countdown tick. It is used both when posting and when
     * removing messages.
     */
    private static final int CODE_TIMER = 100;

    private int type;
    private String mInputAccount;
    private String mAreaCode;
    private LoginApiManager mLoginApiManager;
    private UserData mUserData;

    private String email;
    private String phoneOrEmail;

    private String verifyCode;

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == CODE_TIMER) {
            if (code_timer == 0) {
                securityTimeTv.setText(getResources().getString(R.string.login_send_verification_code));
                securityTimeTv.setEnabled(true);
                handler.removeMessages(CODE_TIMER);
                return;
            }
            code_timer--;
            securityTimeTv.setText(getString(R.string.wait)+code_timer+"s"+ getString(R.string.again));
            handler.removeMessages(CODE_TIMER);
            handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.find_pwd);
        addContentLayout(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        // Each watcher recolours the label that belongs to its own field, then re-evaluates the
        // submit button.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                changeTextColor(s, loginCountryTag);
            }
        });

        loginAccountEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                changeTextColor(s, loginAccoutTag);
            }
        });

        loginSecurityEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                changeTextColor(s, securityTagTv);
            }
        });


        setPwdEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                changeTextColor(s, pwdTagTv);
            }
        });

        setPwdAgainEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                changeTextColor(s, pwdAgainTv);
            }
        });
    }


    /**
     * Untrimmed empty text gives color_658dc2 and anything else gives color_213b5c. A field
     * holding only spaces therefore takes the filled colour, even though setBtnEable treats it as
     * empty after trimming.
     */
    private void changeTextColor(Editable s, TextView t) {
        if ("".equals(s.toString())) {
            t.setTextColor(getResources().getColor(R.color.color_658dc2));
        } else {
            t.setTextColor(getResources().getColor(R.color.color_213b5c));
        }
        setBtnEable();
    }

    /**
     * The button is enabled only when country code, account and code are non-empty after trimming
     * and both passwords pass EditTextUtil.checkPassword(..., false). Whether the two passwords
     * match is checked only on submit.
     */
    private void setBtnEable() {
        String countryCode = countryCodeTv.getText().toString().trim();
        String account = loginAccountEt.getText().toString().trim();
        String sercurity = loginSecurityEt.getText().toString().trim();
        String pwd = setPwdEt.getText().toString().trim();
        String pwdAgain = setPwdAgainEt.getText().toString().trim();

        if ("".equals(countryCode) || "".equals(account) || "".equals(sercurity) || !EditTextUtil.checkPassword(pwd,false)
                || !EditTextUtil.checkPassword(pwdAgain,false)) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginApiManager = new LoginApiManager();
        mUserData = MyApplication.getMyApplication().getUserData();

        String countryCode = getIntent().getStringExtra("code");
        if(null != countryCode && !"".equals(countryCode)){
            countryCodeTv.setText(countryCode);
        }
    }

    @Override
    @OnClick({R.id.country_iv,R.id.security_time_tv, R.id.clear_pwd_iv, R.id.login_btn,R.id.country_rl,R.id.register_account_rl,R.id.security_ll,R.id.pwd_ll,R.id.pwd_again_tv})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.country_rl:
            case R.id.country_iv:
                break;
            case R.id.clear_pwd_iv:
                // Only the confirmation field is cleared; the first password stays.
                setPwdAgainEt.setText("");
                break;
            case R.id.security_time_tv:
                getSercurityCode();
                break;
            case R.id.login_btn:
                // The values are read and trimmed again here rather than cached from setBtnEable.
                String countryCode = countryCodeTv.getText().toString().trim();
                String account = loginAccountEt.getText().toString().trim();
                String sercurity = loginSecurityEt.getText().toString().trim();
                String pwd = setPwdEt.getText().toString().trim();
                String again_pwd = setPwdAgainEt.getText().toString().trim();

                // On a mismatch a toast is shown and no request is sent.
                if (!pwd.equals(again_pwd)) {
                    ToastUtils.show(getString(R.string.pwd_no_equel));
                    return;
                }

                sendRequest(UserDataApiManager.forgetPassword(countryCode,pwd,account.contains("@") ? "1" : "2",account,sercurity));
                break;
            case R.id.register_account_rl: //显示键盘
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                break;
            case R.id.security_ll:
                EditTextUtil.showSoftInputFromWindow(loginSecurityEt);
                break;
            case R.id.pwd_ll:
                EditTextUtil.showSoftInputFromWindow(setPwdEt);
                break;
            case R.id.pwd_again_tv:
                EditTextUtil.showSoftInputFromWindow(setPwdAgainEt);
                break;
        }
    }

    /**
     * 输入手机号或邮箱获取验证码
     */
    private void getSercurityCode() {

        mInputAccount = loginAccountEt.getText().toString();
        mAreaCode = countryCodeTv.getText().toString().trim();

        // With no account typed, nothing is sent and the countdown never starts.
        if (mInputAccount.isEmpty()) {
            return;
        }

        // An "@" routes to the email-code request. The email is stored in mUserData and saved to
        // shared preferences as soon as the request is sent, not when the reply arrives in onData.
        if(mInputAccount.contains("@")){
            sendRequest(mLoginApiManager.getVerifyEmailCode(mInputAccount, LoginApiManager.SECURITY_TYPE_FORGET,mAreaCode));
            mUserData.setEmail(mInputAccount);
            mUserData.saveToSharePreferences(this);
        }else {
            sendRequest(mLoginApiManager.getVerificationCode(mInputAccount, mAreaCode, LoginApiManager.SECURITY_TYPE_FORGET));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void onData(T data, String path) {
        super.onData(data, path);
        switch (path) {
            case "verifyPhoneCode":
            case "verifyEmailCode":
                ToastUtils.show(getString(R.string.get_verfication_code));
                // The countdown restarts at 180 and the link is disabled so no new code can be
                // requested meanwhile. removeCallbacksAndMessages(null) drops every pending
                // handler message, not just CODE_TIMER, so a repeated success restarts the single
                // tick chain rather than adding a second one.
                code_timer = 180;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            // All three success paths lead to the login screen.
            case "forgetPassword":
            case "checkPhoneCode":
            case "checkEmailCode":
                startChangePwdActivity();
                break;
        }
    }

    /**
     * 返回登录页
     */
    private void startChangePwdActivity() {
        // Opens LdLoginActivity without calling finish(), so this screen stays on the back stack.
        startActivity(new Intent(this, LdLoginActivity.class));
    }
}
