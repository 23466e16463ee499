/*
 * Shares one device with another account. skip passes the home id, device id and country code, and
 * initData reads them. The share button stays disabled at 0.3 alpha while the text field is empty.
 * A click sends the entered text with a one-element device id list to the presenter. On success
 * the screen shows a toast, opens AdminShareActivity, posts event code 262 with the device id and
 * text, and closes. It also closes when an event with code 263 names the same device.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.ShareDeviceModel;
import com.ps.app.main.lib.presenter.ShareDevicePresenter;
import com.ps.app.main.lib.view.ShareDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：共享设备
 */
public class ShareDeviceActivity extends BaseMvpActivity<ShareDeviceModel, ShareDeviceView, ShareDevicePresenter> implements View.OnClickListener, ShareDeviceView {
    private String devId;
    private long homeId;
    private EditText mEditText;
    private TextView mGoShare;
    private String countryCode;
    private String nickname;
    /**
     * Holds exactly one entry, devId, added in initData. It exists because the presenter takes a
     * list of device ids.
     */
    private final List<String> deviceIdList = new ArrayList<>();

    @Override
    public ShareDevicePresenter initPresenter() {
        return new ShareDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_share_device;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        titlebar.setLeftTitleClickListener(v -> finish());
        mEditText = findViewById(R.id.nickname_et);
        View imageView = findViewById(R.id.t31_share_delete_iv);
        imageView.setOnClickListener(this);
        mGoShare = findViewById(R.id.t31_share_tv);
        mGoShare.setOnClickListener(this);
        // The button starts disabled. Only afterTextChanged enables it, once the field holds at
        // least one character.
        mGoShare.setEnabled(false);
        mGoShare.setAlpha(0.3f);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("device_id");
        countryCode = intent.getStringExtra("country_code");
        // A missing home_id extra gives 0.
        homeId = intent.getLongExtra("home_id", 0L);
        deviceIdList.add(devId);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets nickname to null and disables the button, so a click can never
                // send an empty name.
                if (s == null || s.length() == 0) {
                    nickname = null;
                    mGoShare.setEnabled(false);
                    mGoShare.setAlpha(0.3f);
                } else {
                    nickname = s.toString();
                    mGoShare.setEnabled(true);
                    mGoShare.setAlpha(1f);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t31_share_delete_iv) {
            // Clearing the field also fires afterTextChanged, which disables the share button
            // again.
            mEditText.setText(null);
        }else if(v.getId() == R.id.t31_share_tv){
            // The button is enabled only while the field has text, so nickname is non-null
            // whenever this runs.
            mPresenter.addShareWithHomeId(homeId,devId,countryCode,nickname,deviceIdList);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> event) {
        int code = event.getCode();
        LogUtils.d("eventBusParam  code = "+code);
        // An event with code 263 must carry a SharedEventBean, or the cast throws. this.devId is
        // dereferenced, so the screen needs a device id extra.
        if(code == 263){
            SharedEventBean sharedEventBean = (SharedEventBean) event.getData();
            String devId = sharedEventBean.getDevId();
            if(this.devId.equals(devId)){
                finish();
            }
        }
    }

    public static void skip(Activity activity, long groupId, String devId, String countryCode){
        Intent intent = new Intent(activity,ShareDeviceActivity.class);
        // The caller's groupId is stored under home_id, the key initData reads.
        intent.putExtra("home_id",groupId);
        intent.putExtra("device_id",devId);
        intent.putExtra("country_code", countryCode);
        activity.startActivity(intent);
    }

    @Override
    public void sharedSuccess(SharedUserInfoBean sharedUserInfoBean) {
        ToastUtils.getDefaultMaker().show(getString(R.string.t31_share_success));
        // The order matters: the admin screen opens, then the 262 event carries devId and the
        // entered text, then this screen closes.
        AdminShareActivity.skip(this,homeId, devId);
        SharedEventBean sharedEvent = new SharedEventBean();
        sharedEvent.setDevId(devId);
        sharedEvent.setDataStr(nickname);
        EventBus.getDefault().post(new BaseEvent<>(262, sharedEvent));
        finish();
    }

    @Override
    public void sharedSuccessFailed(String errorMsg) {
        // On failure the error text is shown and the screen stays open, so the user can edit the
        // text and try again.
        ToastUtils.getDefaultMaker().show(errorMsg);
    }
}
