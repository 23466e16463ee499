/*
 * Screen for renaming a device that shows the current name as the field's hint. It tracks the
 * typed text in nickname, which stays null while the field is empty, and sends it to the presenter
 * when the title bar's right button is pressed. A successful rename returns RESULT_OK with the new
 * name under "device_name", which the settings screen reads in onActivityResult. The screen closes
 * without a reply if the device is removed, reset or unshared.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * description 修改设备昵称界面
 */
public class ModifyNameActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, TuyaDevicePresenter> implements TuyaDeviceView, View.OnClickListener {

    private EditText mEditText;
    private String deviceName;
    /**
     * Null while the field is empty; otherwise the exact text, so a name of spaces only still
     * counts.
     */
    private String nickname;
    private String devId;

    @Override
    public TuyaDevicePresenter initPresenter() {
        return new TuyaDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_modify_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.toolbar_root);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> {
            // A press with an empty field sends nothing and gives no message.
            if (nickname == null) {
                return;
            }
            // The result comes back through renameDeviceSuccess or onFailed; the screen stays open
            // until then.
            mPresenter.renameDevice(nickname);
        });
        mEditText = findViewById(R.id.nickname_et);
        findViewById(R.id.nickname_delete_iv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("device_id");
        deviceName = intent.getStringExtra("device_name");
        // The current name is shown only as a hint, so the field starts empty and nickname stays
        // null until the user types.
        mEditText.setHint(deviceName);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, including through the delete icon, resets nickname to null
                // so a blank name is never sent.
                if (s == null || s.length() == 0) {
                    nickname = null;
                    return;
                }
                nickname = s.toString();
            }
        });
        // renameDevice is passed no id, so the device is handed to the presenter here, before any
        // rename can be sent.
        mPresenter.initDevice(devId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nickname_delete_iv) {
            // Setting null empties the field, and the text watcher then clears nickname.
            mEditText.setText(null);
        }
    }

    private void result() {
        Intent data = new Intent();
        // The reply carries the name as typed in the field, not a value read back from the device.
        data.putExtra("device_name", nickname);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public static void skip(Activity activity, String devId, String deviceName) {
        Intent intent = new Intent(activity, ModifyNameActivity.class);
        intent.putExtra("device_id", devId);
        intent.putExtra("device_name", deviceName);
        // Uses request code 0x112, which the settings screen filters on when it applies the new
        // name.
        activity.startActivityForResult(intent, 0x112);
    }

    @Override
    public void onRemoved(String devId) {
        // Only removals of this screen's own device matter; for other ids the call does nothing.
        if (this.devId.equals(devId)) {
            String simpleName = this.getClass().getSimpleName();
            String curActivityName = ActivityManager.getInstance().currentActivity().getClass().getSimpleName();
            // The toast is shown only when this screen is the one in front, but the screen closes
            // either way.
            if (simpleName.equals(curActivityName)) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void renameDeviceSuccess() {
        // Reached only after a rename the presenter reports as done, so the caller is sent the new
        // name.
        result();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // A failed rename keeps the screen open with the entered text, so the user can try again.
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void removeSuccess() {
        // Removal, reset and unshare all close this screen without setting a result.
        finish();
    }

    @Override
    public void removeFailed(String errorMsg) {

    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void resetFailed(String errorMsg) {

    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String errorMsg) {

    }

    @Override
    public void intDevice(DeviceBean device) {

    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {

    }

    @Override
    public void onStatusChanged(String devId, boolean online) {

    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onCloudTransportSuccess() {

    }

    @Override
    public void onCloudTransportFail(String error) {

    }

}
