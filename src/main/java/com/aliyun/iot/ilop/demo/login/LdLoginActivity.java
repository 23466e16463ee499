/*
 * Login screen. initViews inflates and binds the layout and must run before initData, which uses
 * the bound views. initData prefills the account and area code, fetches the protocol info and
 * installs watchers that keep the login button enabled only while area code, account, a valid
 * password and the agreement checkbox are all present. Taps are routed by id in onClicked to
 * registration, password reset, protocol pages, the password visibility toggle or login. login
 * sends the request, and onData takes the "login" response, stores the user and opens the main
 * screen, while location permission results come back through LdLoginActivityPermissionsDispatcher
 * into the three onPermission callbacks.
 */
package com.aliyun.iot.ilop.demo.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.LoginData;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.util.EditTextUtil;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.PkgUtils;
import com.aliyun.iot.ilop.demo.widget.SoftHideKeyBoardUtil;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.javabean.ProtocolBean;

/**
 * 登录页
 */
public class LdLoginActivity extends BaseActivity {
    @BindView(R.id.account_rl)                                  RelativeLayout accountRl;
    @BindView(R.id.login_country_iv)                            ImageView loginCountryIv;
    @BindView(R.id.country_code_tv)                             TextView countryCodeTv;
    @BindView(R.id.login_account_et)                            EditText loginAccountEt;
    @BindView(R.id.login_pwd_et)                                EditText loginPwdEt;
    @BindView(R.id.login_pwd_state)                             ImageView pwdStateIv;
    @BindView(R.id.login_btn)                                   Button loginBtn;
    @BindView(R.id.forgot_pwd_tv)                               TextView forgotPwdTv;
    @BindView(R.id.login_to_register_rl)                        RelativeLayout loginToRegisterRl;
    @BindView(R.id.login_country_tag)                           TextView codeTipTv;
    @BindView(R.id.country_rl)                                  RelativeLayout countryRl;
    @BindView(R.id.pwd_rl)                                      RelativeLayout pwdRl;
    @BindView(R.id.login_accout_tag)                            TextView accountTagTv;
    @BindView(R.id.login_pwd_tag)                               TextView pwdTagTv;
    @BindView(R.id.goto_register)                               TextView goToRegister;
    @BindView(R.id.service_protocol_tv)                         TextView serviceProtocolTv;
    @BindView(R.id.private_protocol_tv)                         TextView privateProtocolTv;
    @BindView(R.id.cb_login)                                    CheckBox cbLogin;
    /**
     * Saved user read from the application in initData. It is the source of the prefilled account
     * and area code.
     */
    private UserData mUserData;
    private LoginApiManager mLoginApiManager;
    private boolean mPasswordShow = false;  //初始化密码不可见
    private ProtocolBean mProtocolBean;     //协议bean
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the ids up among
        // the window's views.
        setContentView(R.layout.activity_ld_login);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this,R.color.color_d3e6ff);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginApiManager= new LoginApiManager();
        // The callback fills mProtocolBean later. Until it does, the field is null and
        // ProtocolActivity is started without the bean.
        new LdLoginBusiness().getProtocolInfo(b -> mProtocolBean = b);
        mUserData= MyApplication.getMyApplication().getUserData();
        // A non-empty phone wins over the email: phone "5551234" fills the field and puts the
        // cursor after its 7 characters. An empty or null phone falls back to the email, and a
        // null email leaves the field empty.
        String phoneNumber=mUserData.getPhone();
        if(phoneNumber!=null&&!"".equals(phoneNumber)){
            loginAccountEt.setText(phoneNumber);
            loginAccountEt.setSelection(phoneNumber.length());
            // Only the phone branch sets this label. The account watcher is attached further down,
            // after these setText calls, so in the email branch the label keeps its layout text.
            accountTagTv.setText(getString(R.string.login_accout_tip));
            accountTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
        }else {
            String account=mUserData.getEmail();
            if(account!= null){
                loginAccountEt.setText(account);
                loginAccountEt.setSelection(account.length());
            }
        }

        //区号处理,Android 6.0以上检查定位权限
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the area code is filled after the location permissions are
            // held (see onPermissionNeeded) or once asking again is refused. Below that it is
            // filled straight away.
            LdLoginActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
        }else {
            initCountryCode();
        }

        // Each watcher restyles its label and then recomputes the button state, so the button
        // follows every edit of the three fields.
        countryCodeTv.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                String code=s.toString();
                // An empty code shows the prompt text in the lighter colour. Any non-empty code
                // shows the filled-in label in the darker colour.
                if("".equals(code)){
                    codeTipTv.setText(getString(R.string.register_country_tip));
                    codeTipTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                }else {
                    codeTipTv.setText(getString(R.string.login_country_tip));
                    codeTipTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });
        loginAccountEt.addTextChangedListener(new TextWatcherWrap() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String account = s.toString();
                        if("".equals(account)){
                            accountTagTv.setText(getString(R.string.login_accout_tip_long));
                            accountTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                        }else {
                                accountTagTv.setText(getString(R.string.login_accout_tip));
                                accountTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                        }
                        setBtnEable();
                    }
                });
        loginPwdEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                String pwd=s.toString();
                if("".equals(pwd)){
                        pwdTagTv.setText(getString(R.string.login_input_password));
                        pwdTagTv.setTextColor(getResources().getColor(R.color.color_658dc2));
                }else {
                        pwdTagTv.setText(getString(R.string.login_pwd_tip));
                        pwdTagTv.setTextColor(getResources().getColor(R.color.color_213b5c));
                }
                setBtnEable();
            }
        });
        cbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button state is recomputed on every change, so unchecking the box disables
                // login at once. The protocol page opens only when the box becomes checked.
                setBtnEable();
                if (isChecked){
                    //如果 由不选中到选中状态
                    Intent intent=new Intent(LdLoginActivity.this, ProtocolActivity.class);
                    if (mProtocolBean != null){
                            intent.putExtra(ProtocolActivity.PROTOCOL_BEAN,mProtocolBean);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void initCountryCode() {
        // An area code of 0 counts as unset and leaves the field empty, which keeps the login
        // button disabled. A code of 49 becomes the text "49".
        if(mUserData.getAreaCode()!=0){
            countryCodeTv.setText(mUserData.getAreaCode()+"");
        }
    }

    /**
     * Login is enabled only when all four conditions hold: the trimmed area code is non-empty, the
     * trimmed account is non-empty, the trimmed password passes EditTextUtil.checkPassword with
     * false, and the agreement box is checked. For example, a filled form with the box unchecked
     * stays disabled.
     */
    private void setBtnEable(){
        //设置button是否可以点击，
        String code=countryCodeTv.getText().toString().trim();
        String account=loginAccountEt.getText().toString().trim();
        String pwd=loginPwdEt.getText().toString().trim();
        if(!"".equals(code)&&!"".equals(account)&&EditTextUtil.checkPassword(pwd,false)&&cbLogin.isChecked()){
            loginBtn.setEnabled(true);
        }else {
            loginBtn.setEnabled(false);
        }

    }

    @OnClick({R.id.login_to_register_rl,
            R.id.forgot_pwd_tv,
            R.id.login_btn,
            R.id.login_country_iv,
            R.id.login_pwd_state,
            R.id.account_rl,
            R.id.pwd_rl,
            R.id.country_rl,
            R.id.private_protocol_tv,
            R.id.service_protocol_tv
    })
    public void onClicked(View view) {
        //点击跳转注册界面
        int viewId = view.getId();
        // The current area code is passed to registration under the key "code", and it may be an
        // empty string; the forgot-password branch passes it the same way.
        if (viewId == R.id.login_to_register_rl) {
            String code = countryCodeTv.getText().toString().trim();
            Intent intent = new Intent(LdLoginActivity.this, LdRegisterActivity.class);
            intent.putExtra("code", code);
            startActivity(intent);
        } else if (viewId == R.id.country_rl || viewId == R.id.login_country_iv) {
            //不做处理
        } else if (viewId == R.id.forgot_pwd_tv) {
            String code = countryCodeTv.getText().toString().trim();
            Intent intent = new Intent(LdLoginActivity.this, ForgetPwdActivity.class);
            intent.putExtra("code", code);
            startActivity(intent);
        } else if (viewId == R.id.login_btn) {
            // Reached only while setBtnEable has enabled the button. login still checks the
            // password again before sending.
            login();
        } else if (viewId == R.id.login_pwd_state) {
            //EditText显示密码
            if (!mPasswordShow) {
                // The flag and the icon flip together. The input type switches between a
                // visible-password variation and a masked text password.
                mPasswordShow = true;
                pwdStateIv.setImageResource(R.drawable.ali_pwd_visiable);
                loginPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPasswordShow = false;
                pwdStateIv.setImageResource(R.drawable.ali_pwd_invisable);
                loginPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // After the input type change, the cursor is placed at the length of the trimmed text.
            loginPwdEt.setSelection(loginPwdEt.getText().toString().trim().length());
        } else if ( viewId == R.id.account_rl) {
                // Tapping the row around a field opens the keyboard on that field.
                EditTextUtil.showSoftInputFromWindow(loginAccountEt);
        } else if (viewId == R.id.pwd_rl) {
                EditTextUtil.showSoftInputFromWindow(loginPwdEt);
        } else if (viewId == R.id.private_protocol_tv || viewId == R.id.service_protocol_tv){
            Intent intent=new Intent(LdLoginActivity.this, ProtocolActivity.class);
            if (mProtocolBean != null){
                intent.putExtra(ProtocolActivity.PROTOCOL_BEAN,mProtocolBean);
            }
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the account, password, area code and the app version code as a string, so version 12
     * becomes "12". onData's "login" case expects the response to be a LoginData.
     */
    private void login() {
        // Values are trimmed the same way as in setBtnEable, so what is sent matches what enabled
        // the button.
        String pwd = loginPwdEt.getText().toString().trim();
        String userName = loginAccountEt.getText().toString().trim();
        String code = countryCodeTv.getText().toString().trim();
        //对密码的合法性进行判断
        if (!EditTextUtil.checkPassword(pwd, true)) {
            // Returning here, before the loading dialog is shown, means a failed password check
            // leaves no dialog open.
            return;
        }
        //显示dialog
        showLoadingDialogNow(-1);
        //发送登录请求
        sendRequestWithProgress(mLoginApiManager.login(userName,pwd,code,""+PkgUtils.getVersonCode(this)),true);
    }

    @Override
    public <T> void onData(T t, String url) {
        super.onData(t, url);
        // Responses are matched by url key. Only "login" is handled here; every other key gets
        // only the base class call above.
        switch (url) {
            case "login":
                // The cast assumes the "login" response is a LoginData. The token is parsed before
                // the user info is read from it.
                LoginData loginData= (LoginData) t;
                //解析登录token
                loginData.analysisLoginToken();
                //获取对象
                UserData mUserData=loginData.getUserInfo();
                // This local mUserData is separate from the field, which keeps the value read in
                // initData. The new user is saved to preferences and to the application before the
                // screen moves on.
                mUserData.saveToSharePreferences(this);
                //存储user到application
                MyApplication.getMyApplication().setUserData(mUserData);
                aliLogin(mUserData);
                break;
            default:
                break;
        }
    }

    private void aliLogin(UserData mUserData) {
        // finish removes the login screen, so pressing back from the main screen does not return
        // here.
        startActivity(new Intent(this, com.zalrerix.activity.LdMainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls onPermissionNeeded, onPermissionDenied
        // or onPermissionNeverAskAgain.
        LdLoginActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called when both location permissions are held, either already or after the user grants
     * them.
     */
    void onPermissionNeeded(){
        Logutils.e("need==== NeedsPermission=====");
        //初始化码
        initCountryCode();
    }

    /**
     * Closing on refusal means login is not reachable until the permission is granted or asking
     * again is turned off.
     */
    void onPermissionDenied(){
        Logutils.e("need==== OnPermissionDenied=====");
        finish();
    }

    /**
     * Instead of closing, this fills the area code without asking again.
     */
    void onPermissionNeverAskAgain(){
        Logutils.e("need==== OnNeverAskAgain=====");
        //不再请求权限，直接初始化区号
        initCountryCode();
    }
}
