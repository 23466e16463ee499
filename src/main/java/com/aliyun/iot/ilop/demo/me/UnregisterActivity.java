/*
 * Runs the account-cancellation screen: the user types a password, can toggle its visibility, and
 * taps logout_tv to send a cancellation request. The request carries the stored user id and the
 * trimmed password. When the reply for method cancelUserInfo arrives, its message is shown as a
 * toast, the loading dialog is closed and, one second later, Logout.exitApp ends the session. The
 * views bound in initViews are what initData and onClick use.
 */
package com.aliyun.iot.ilop.demo.me;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.LoginApiManager;
import com.aliyun.iot.ilop.demo.network.httpconnect.HttpResponse;
import com.aliyun.iot.ilop.demo.util.Logout;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

public class UnregisterActivity extends BaseActivity {

    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_password_show)
    CheckBox btnPasswordShow;
    @BindView(R.id.logout_tv)
    TextView logoutTv;

    /**
     * Taken from the application object in initData; onClick reads its user id for the request.
     */
    private UserData mUserData;
    /**
     * Created once in initData and reused for every cancellation request from this screen.
     */
    private LoginApiManager mLoginApiManager;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.account_unregister);
        addContentLayout(R.layout.activity_unregister);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        mLoginApiManager = new LoginApiManager();
        //默认隐藏密码
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        //隐藏密码，显示密码
        btnPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    // While checked, the password text is shown in clear.
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is placed at the trimmed text
                // length. For "abc" the cursor goes to 3; because the trimmed length never exceeds
                // the full length, the index stays in range.
                int selectionEnd = edtPassword.getText().toString().trim().length();
                edtPassword.setSelection(selectionEnd);
            }
        });
    }

    @Override
    @OnClick(R.id.logout_tv)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.logout_tv:
                // Empty or whitespace-only input shows a prompt and sends nothing; otherwise the
                // same trimmed text is the password that is sent.
                if ("".equals(edtPassword.getText().toString().trim())) {
                    ToastUtils.show(getString(R.string.login_input_password));
                    return;
                } else {
                    // The loading dialog is shown before the request so it covers the wait.
                    showLoadingDialogNow(-1L);
                    sendRequestWithProgress(mLoginApiManager.sendCancleUserInfo(mUserData.getUserId(), edtPassword.getText().toString().trim()), true);
                }
                break;
        }
    }


    @Override
    public void onResponse(HttpResponse response, String method) {
        // The base class handles every response first, and only cancelUserInfo gets extra handling
        // here.
        super.onResponse(response, method);
        switch (method) {
            case "cancelUserInfo":
                // The toast goes through runOnUiThread, so it is shown on the UI thread whichever
                // thread calls onResponse.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(response.getMessage());
                    }
                });
                dismissLoadingProgress();
                // The exit is delayed by 1000 ms, so the toast queued above is shown before
                // Logout.exitApp runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //注销后退出登录
                        Logout.exitApp(UnregisterActivity.this);
                    }
                }, 1000);
                break;
        }
    }

}
