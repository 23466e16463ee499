/*
 * Runs the sign-up screen. The user enters a country code, an account (email or phone) and a
 * verification code, and must tick the agreement box before going on to SetPwdActivity. initData
 * wires text watchers and the checkbox so the confirm button is enabled only when all three fields
 * are non-blank and the box is checked. Requests for a code and for checking a code go through
 * sendRequest, and their results come back in onData by API name. A sent code starts a 180-second
 * resend countdown driven by handler, and a checked code opens the password screen with the
 * account and country code. An account containing "@" is treated as email, any other as phone.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.javabean.ProtocolBean;

public class LdRegisterActivity extends BaseActivity {

    @BindView(R.id.security_ll)
    LinearLayout securityLl;
    @BindView(R.id.go_to_register)
    TextView goToRegister;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.country_code_tv)
    TextView countryCodeTv;
    @BindView(R.id.security_time_tv)
    TextView securityTimeTv;
    @BindView(R.id.register_account_rl)
    RelativeLayout accountRl;
    @BindView(R.id.cb_login)
    CheckBox cbLogin;
    @BindView(R.id.login_to_register_rl)
    RelativeLayout loginToRegisterRl;
    @BindView(R.id.login_country_iv)
    ImageView loginCountryIv;
    @BindView(R.id.login_account_et)
    EditText loginAccountEt;
    @BindView(R.id.login_accout_tag)
    TextView loginAccoutTag;
    @BindView(R.id.login_security_et)
    EditText loginSecurityEt;
    @BindView(R.id.login_security_tag_tv)
    TextView loginSecurityTagTv;
    @BindView(R.id.login_country_tag)
    TextView loginCountryTag;
    @BindView(R.id.login_protocol_rl)
    RelativeLayout loginProtocolRl;
    @BindView(R.id.login_btn)
    Button loginBtn;

    /**
     * Created in initData, so click handling that sends requests relies on initData having run
     * first.
     */
    public LoginApiManager mLoginApiManager;
    private static final int CODE_TIMER = 100;
    /**
     * Seconds left before another code may be requested; set to 180 when a code is sent and
     * lowered by one on each handler tick.
     */
    private int code_timer;
    /**
     * The untrimmed account typed when requesting a code, while mAccount is the trimmed account
     * captured when the confirm button is pressed and passed on to SetPwdActivity.
     */
    private String mInputAccount;
    private String mAccount;
    private String mCountryCode;
    private UserData mUserData;
    /**
     * Filled asynchronously by the protocol request; it stays null until that returns, or for good
     * if no bean matches the language, and the protocol screen is then opened without it.
     */
    private ProtocolBean mProtocolBean;
    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ld_register);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this, R.color.color_d3e6ff);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginApiManager = new LoginApiManager();
        new LdLoginBusiness().getProtocolInfo(b -> mProtocolBean = b);
        mUserData = MyApplication.getMyApplication().getUserData();
        // Only a non-empty "code" extra replaces the country code already shown in the layout.
        String code = getIntent().getStringExtra("code");
        if (code != null && !"".equals(code)) {
            countryCodeTv.setText(code);
        }
        // Each of the three watchers recolours its label, using the lighter colour when the field
        // is empty and the darker one when it has text, and then re-checks the button state.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The emptiness check here uses untrimmed text while setBtnEable trims, so a field
                // holding only spaces gets the filled colour but still keeps the button disabled.
                if ("".equals(editable.toString())) {
                    loginCountryTag.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    loginCountryTag.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });
        loginAccountEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if ("".equals(editable.toString())) {
                    loginAccoutTag.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    loginAccoutTag.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });

        loginSecurityEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if ("".equals(editable.toString())) {
                    loginSecurityTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                } else {
                    loginSecurityTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });

        cbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The button state is updated before the protocol page opens, and ticking the box
                // opens that page every time; unticking only disables the button.
                setBtnEable();
                if (isChecked) {
                    Intent intent = new Intent(LdRegisterActivity.this, ProtocolActivity.class);
                    if (mProtocolBean != null) {
                        intent.putExtra(ProtocolActivity.PROTOCOL_BEAN, mProtocolBean);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void setBtnEable() {
        String code = countryCodeTv.getText().toString().trim();
        String account = loginAccountEt.getText().toString().trim();
        String sercutiry = loginSecurityEt.getText().toString().trim();
        if (!"".equals(code) && !"".equals(account) && !"".equals(sercutiry) && cbLogin.isChecked()) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @OnClick({R.id.login_btn, R.id.go_to_register, R.id.register_country_rl, R.id.security_time_tv,
            R.id.register_account_rl, R.id.security_ll, R.id.private_protocol_tv, R.id.service_protocol_tv, R.id.country_code_tv})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.go_to_register: // 取消
                finish();
                break;
            case R.id.register_country_rl: // 国家
            // Tapping the country row or the country code does nothing, so the country code can
            // only come from the layout or the intent extra.
            case R.id.country_code_tv: // 国家，点击不做处理
                break;
            case R.id.security_time_tv:
                getSercurityCode();
                break;
            case R.id.register_account_rl:
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
                break;
            case R.id.security_ll:
                EditTextUtil.showSoftInputFromWindow(loginSecurityEt);
                break;
            case R.id.login_btn:
                // Here "code" is the verification code, not the country code, which goes into
                // mCountryCode.
                String code = loginSecurityEt.getText().toString().trim();
                mAccount = loginAccountEt.getText().toString().trim();
                mCountryCode = countryCodeTv.getText().toString().trim();
                // A blank verification code sends nothing and gives no message.
                if ("".equals(code)) {
                } else {
                    // The "@" test runs on the trimmed account here but on the untrimmed one in
                    // getSercurityCode; both pick email when it is present.
                    if (mAccount.contains("@")) {
                        sendRequest(mLoginApiManager.checkSucurityCodeByEmail(mAccount, code, mCountryCode));
                    } else {
                        sendRequest(mLoginApiManager.checkSucurityCodeByPhone(mAccount, code, mCountryCode));
                    }
                }
                break;
            case R.id.private_protocol_tv:
            case R.id.service_protocol_tv:
                Intent cl = new Intent(this, ProtocolActivity.class);
                if (mProtocolBean != null) {
                    cl.putExtra(ProtocolActivity.PROTOCOL_BEAN, mProtocolBean);
                }
                startActivity(cl);
                break;
            default:
                break;
        }
    }

    private void getSercurityCode() {
        // Not trimmed, so an account of only spaces passes the isEmpty check below and is sent and
        // saved as typed.
        mInputAccount = loginAccountEt.getText().toString();
        mCountryCode = countryCodeTv.getText().toString().trim();
        if (mInputAccount.isEmpty()) {
            ToastUtils.show(getString(R.string.security_pre));
            return;
        }

        // The account is stored through setEmail whatever its form and saved to preferences before
        // the request is sent.
        mUserData.setEmail(mInputAccount);
        mUserData.saveToSharePreferences(this);
        if (mInputAccount.contains("@")) {
            // The type is the second argument here but the third in the phone call; keep that order
            // when editing either call.
            sendRequest(mLoginApiManager.getVerifyEmailCode(mInputAccount, LoginApiManager.SECURITY_TYPE_REGISTER, mCountryCode));
        } else {
            sendRequest(mLoginApiManager.getVerificationCode(mInputAccount, mCountryCode, LoginApiManager.SECURITY_TYPE_REGISTER));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are dropped so the handler never updates securityTimeTv after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each CODE_TIMER tick lowers code_timer by one and schedules the next tick one second later.
     * At zero it restores the send-code text and re-enables the view, so 180 gives about three
     * minutes of waiting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_TIMER) {
                if (code_timer == 0) {
                    securityTimeTv.setText(getResources().getString(R.string.login_send_verification_code));
                    securityTimeTv.setEnabled(true);
                    // Clears any queued tick, so the countdown stops at zero.
                    removeMessages(CODE_TIMER);
                } else {
                    code_timer--;
                    securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                    // Removing before re-posting keeps at most one tick queued, so the countdown
                    // cannot speed up if two tick chains were started.
                    removeMessages(CODE_TIMER);
                    sendEmptyMessageDelayed(CODE_TIMER, 1000);
                }
            }
        }
    };

    @Override
    public <T> void onData(T data, String apiName) {
        super.onData(data, apiName);
        // Maps the API name to a case number; any name not listed leaves -1, and then neither case
        // below runs.
        int type = -1;
        switch (apiName) {
            case "verifyPhoneCode":
                type = 0;
                break;
            case "verifyEmailCode":
                type = 1;
                break;
            case "checkPhoneCode":
                type = 2;
                break;
            case "checkEmailCode":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                ToastUtils.show(getString(R.string.get_verfication_code));
                // A phone code and an email code both start the same 180-second countdown and
                // disable the resend view until it ends.
                code_timer = 180;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                // Starts the tick chain that handler keeps going until code_timer reaches zero.
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            case 1:
                ToastUtils.show(getString(R.string.get_email_code));
                code_timer = 180;
                securityTimeTv.setEnabled(false);
                securityTimeTv.setText(getString(R.string.wait) + code_timer + "s" + getString(R.string.again));
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            case 2:
            case 3:
                // A successful check by phone or by email leads to the same screen, using the
                // account and country code captured when the confirm button was pressed.
                Intent intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra(SetPwdActivity.ACCOUNT, mAccount);
                intent.putExtra(SetPwdActivity.COUNTRY_CODE, mCountryCode);
                startActivity(intent);
                break;
        }
    }

}
