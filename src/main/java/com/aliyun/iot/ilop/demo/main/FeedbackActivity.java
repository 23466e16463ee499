/*
 * Lets the user fill in a feedback form of four text fields and submit it to the server. A text
 * watcher on the problem-detail field enables the commit button and restyles that field whenever
 * it holds text. On submit, the four trimmed values go to UserDataApiManager.addFeedback and then
 * to sendRequest. onData closes the screen once a reply tagged ADD_FEEDBACK comes back. initViews
 * binds the views, so it has to run before initData touches them.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.TextWatcherWrap;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.hjq.toast.ToastUtils;
import com.zalrerix.control.base.BaseActivity;
import com.zalrerix.control.base.MyApplication;

public class FeedbackActivity extends BaseActivity  {

    @BindView(R.id.problem_detail_et)
    EditText problemDetailEt;
    @BindView(R.id.cat_et)
    EditText catEt;
    @BindView(R.id.concat_et)
    EditText concatEt;
    @BindView(R.id.product_brand_et)
    EditText productBrandEt;
    @BindView(R.id.commit_btn)
    Button commitBtn;

    /**
     * Current user, read from the application in initData; onClick uses it for the user id and for
     * the contact fallback.
     */
    private UserData mUserData;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleRes(R.string.feedback);
        addContentLayout(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        problemDetailEt.addTextChangedListener(new TextWatcherWrap() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any text, even a single space, enables commit and switches the field to the blue
                // colour and shape. Deleting everything disables the button again and restores the
                // grey-blue styling.
                if(!"".equals(s.toString())){
                    commitBtn.setEnabled(true);
                    problemDetailEt.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    problemDetailEt.setBackgroundResource(R.drawable.user_edit_blue_shape);
                }else {
                    commitBtn.setEnabled(false);
                    problemDetailEt.setTextColor(getResources().getColor(R.color.color_658dc2));
                    problemDetailEt.setBackgroundResource(R.drawable.user_edit_shape);
                }
            }
        });
    }

    @OnClick(R.id.commit_btn)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.commit_btn:
                String detail = problemDetailEt.getText().toString().trim();
                String cat = catEt.getText().toString().trim();
                String productBrand = productBrandEt.getText().toString().trim();
                String contactStr = concatEt.getText().toString().trim();
                String contact = contactStr;
                // The fallback applies only when the trimmed contact field is empty. A non-null
                // phone wins, even if it is blank; otherwise the email is used, whatever its
                // value.
                if("".equals(contactStr)){
                    if(null!=mUserData.getPhone()){
                        contact = mUserData.getPhone();
                    }else {
                        contact = mUserData.getEmail();
                    }
                }
                // Arguments go in this order: user id, detail, category, contact, brand.
                sendRequest(UserDataApiManager.addFeedback(mUserData.getUserId(), detail, cat, contact, productBrand));
                break;
        }
    }

    @Override
    protected <T> void onData(T data, String identify) {
        super.onData(data, identify);
        // Only the feedback reply shows the success toast and finishes the activity; other
        // identifiers are handled by the base class alone.
        if (UserDataApiManager.ADD_FEEDBACK.equals(identify)) {
            ToastUtils.show(getString(R.string.setting_send_success));
            finish();
        }
    }

}
