/*
 * Lets the user change either their nickname or their email, chosen by the TYPE_EDIT intent extra
 * read in initViews. Name mode hides the verification row and sends editUserInfo at once. Email
 * mode first requests a code with getVerifyEmailCode, then sends editUserEmail with the new
 * address and that code. Each click stores the trimmed input in inputString, and onData later
 * reads it by tag to update the shared UserData and close the screen. A 180-second countdown,
 * driven by delayed CODE_TIMER messages through onHandleMessage, relabels and disables the
 * send-code button while a code is pending.
 */
package com.aliyun.iot.ilop.demo.module.myaccount;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

/**
 * @description：编辑用户名称或者邮箱
 * 1，编辑用户名：不需要验证码，直接修改确认
 */
public class EditUserNameOrEmailActivity extends BaseActivity {

    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.btn_verification_code)
    Button btnVerificationCode;
    @BindView(R.id.verify_parent_ll)
    LinearLayout verifyParentLl;
    /**
     * activity类型
     */
    private int mType = TYPE_EDIT_USER_NAME; //默认修改用户名
    public static final String TYPE_EDIT = "type_edit"; //提交过来的类型
    public static final int TYPE_EDIT_USER_NAME = 1; //修改用户名
    public static final int TYPE_EDIT_EMAIL = 2; //修改邮箱

    private boolean isBindEmail = false;   //是否绑定邮箱

    private String inputString;  //输入的字段

    private static final int CODE_TIMER = 100;//标识 验证码计时
    /**
     * Seconds left before another code may be requested; set to 180 when a code is sent and
     * counted down to 0 by onHandleMessage.
     */
    private int code_timer;  //验证码倒计时
    private LoginApiManager mLoginApiManager;
    private UserData mUserData;

    /**
     * Each tick either decrements and reschedules itself one second later, or, at zero, restores
     * the button. Trace: starting at 180, the first tick shows "179s", and the tick after "0s"
     * finds 0 and re-enables the button, so the wait is about 181 seconds. Removing pending
     * CODE_TIMER messages before posting keeps a single tick queued.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == CODE_TIMER) {
            if (code_timer == 0) {
                //验证码计时结束
                //重新可发送验证码
                btnVerificationCode.setText(getResources().getString(R.string.login_send_verification_code));
                btnVerificationCode.setEnabled(true);
                handler.removeMessages(CODE_TIMER);
            } else {
                //验证码倒计时中
                code_timer = code_timer - 1;
                btnVerificationCode.setText(code_timer + "s");
                // The button is disabled from the first tick on, so a new code cannot be requested
                // during the countdown.
                btnVerificationCode.setEnabled(false);
                handler.removeMessages(CODE_TIMER);
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
            }
        }
    }


    @Override
    public void initViews(Bundle bundle) {
        addContentLayout(R.layout.activity_edit_username);
        ButterKnife.bind(this);

        // Falls back to name mode when the intent carries no TYPE_EDIT extra; values other than
        // the two constants leave the layout as it is.
        mType = getIntent().getIntExtra(TYPE_EDIT, TYPE_EDIT_USER_NAME);

        // Captured once here; the name branch of onData updates and saves this same object.
        mUserData = MyApplication.getMyApplication().getUserData();

        switch (mType) {
            case TYPE_EDIT_USER_NAME:
                //修改用户名
                setTitleRes(R.string.account_change_name);
                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT);
                editTextInput.setHint(R.string.device_add_share_username);
                verifyParentLl.setVisibility(View.GONE);
                break;
            case TYPE_EDIT_EMAIL:
                //修改邮箱
                editTextInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                verifyParentLl.setVisibility(View.VISIBLE);
                isBindEmail = getIntent().getBooleanExtra("IsBindEmail", false);
                break;

        }
    }

    @Override
    public void initData(Bundle bundle) {

        mLoginApiManager = new LoginApiManager();
    }


    @OnClick({R.id.btn_confirm, R.id.btn_verification_code})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Read on every click and kept in a field, because the replies in onData use the text as
        // it was at the last click, not at reply time.
        inputString = editTextInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_confirm:  //确定提交
                // In email mode an empty input does nothing and shows no message.
                if (inputString.isEmpty()) {
                    if (mType == TYPE_EDIT_USER_NAME)
                        ToastUtils.show(getString(R.string.user_name_null));
                } else {
                    // The email mode sends editUserEmail with the code, the name mode editUserInfo
                    // with an empty third argument; the reply comes back in onData under that tag.
                    sendRequest(mType == TYPE_EDIT_EMAIL ? UserDataApiManager.editUserEmail(mUserData.getUserId(), inputString,
                            edtVerificationCode.getText().toString().trim()) : UserDataApiManager.editUserInfo(mUserData.getUserId(), inputString, ""));
                }
                break;
            case R.id.btn_verification_code: //发送验证码
                if (inputString.isEmpty()) {
                    return;
                } else {
                    if (!EditTextUtil.checkEmail(this, inputString)) {
                        return;
                    }
                    // The code is requested only while the application holds user data; otherwise
                    // the click does nothing.
                    UserData userData = myApplication.getUserData();
                    if (userData != null) {

                        sendRequest(mLoginApiManager.getVerifyEmailCode(inputString, LoginApiManager.SECURITY_TYPE_BIND, "86"));
                    }
                }

                break;
        }
    }

    @Override
    public <T> void onData(T data, String tag) {
        super.onData(data, tag);
        switch (tag) {
            case "verifyEmailCode":
                //发送验证码成功！
                ToastUtils.show(getString(R.string.get_email_code));
                // Starts the countdown at 180 seconds; onHandleMessage takes over after the first
                // second.
                code_timer = 3 * 60;
                btnVerificationCode.setText(code_timer + "s");
                handler.sendEmptyMessageDelayed(CODE_TIMER, 1000);
                break;
            case "editUserEmail":  //编辑邮箱
                //修改完成
                myApplication.getUserData().setEmail(inputString);
                finish();
                break;
            case "editUserInfo":
                mUserData.setNickName(inputString);
                mUserData.saveToSharePreferences(this);
                ToastUtils.show(getString(R.string.dialog_edit_success));
                finish();
        }
    }
}
