/*
 * Device settings screen that reads the device id, name, home id, country code and role flags from
 * its launch intent. It shows only the rows that role allows and sends each row tap to a detail
 * screen, a confirm popup or an OTA check. Confirmed unbind, unshare and factory-reset requests go
 * to the presenter, and its success callbacks close the screen. Removal also posts event 263 with
 * the device id, so the info screen for that device closes too. Leaving by the back key or the
 * title arrow returns the name label's current text to the caller as a RESULT_OK reply.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.uiview.TuyaOtaView;
import com.ps.app.main.lib.view.CommonSettingPopWindow;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * description 设备设置界面
 */
public class CommonSettingActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, TuyaDevicePresenter> implements View.OnClickListener, TuyaDeviceView {

    /**
     * Shows the device name; result() reads the returned name from this label, so every rename
     * must be written here as well as to deviceName.
     */
    private TextView settingTv;
    private TextView settingTv2;
    /**
     * Version label filled by the OTA listener; row 0 passes its text, whatever it holds at that
     * moment, on to the info screen.
     */
    private TextView settingTv5;
    /**
     * Kept as a field because setOtaManger hands it to each new OtaManager.
     */
    private Titlebar titlebar;
    private RelativeLayout settingRel0;
    private RelativeLayout settingRel1;
    private RelativeLayout settingRel2;
    private RelativeLayout settingRel3;
    private RelativeLayout settingRel4;
    private RelativeLayout settingRel5;
    private RelativeLayout settingRel6;
    /**
     * Both popups are built in initData; onClick rebuilds one only if it is still null.
     */
    private CommonSettingPopWindow resetPopWindow;
    private CommonSettingPopWindow unbindPopWindow;

    /**
     * These are filled from the launching intent in initData; onActivityResult also updates
     * deviceName after a rename. A missing long or boolean extra
     * falls back to 0 or false, so a caller that sets no flags gets the view with the fewest rows.
     */
    private String devId;
    private String deviceName;
    private boolean isAdmin;
    private boolean isShare;
    private long homeId;
    /**
     * Replaced with a new instance each time setOtaManger runs; a version-row tap does nothing
     * while this is null.
     */
    private OtaManager ota;
    /**
     * Shown or hidden by the upgrade status that the OTA listener reports.
     */
    private View redPoint;
    /**
     * True only between a version-row tap that reached getOtaInfo and the next onResume, which
     * rebuilds ota and clears it; any other row tap clears it as well.
     */
    private boolean clickVersion;
    private String countryCode;

    @Override
    public TuyaDevicePresenter initPresenter() {
        return new TuyaDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_cooking_setting;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        // The title arrow behaves like the hardware back key, so the caller gets the current name
        // either way.
        titlebar.setLeftTitleClickListener(v -> {
            result();
            finish();
        });
        settingTv = findViewById(R.id.t31_cooking_setting_tv);
        settingTv2 = findViewById(R.id.t31_cooking_setting_tv2);
        redPoint = findViewById(R.id.t31_cooking_setting_v5);
        settingTv5 = findViewById(R.id.t31_cooking_setting_tv5);
        settingRel0 = findViewById(R.id.t31_cooking_setting_rel0);
        settingRel1 = findViewById(R.id.t31_cooking_setting_rel1);
        settingRel2 = findViewById(R.id.t31_cooking_setting_rel2);
        settingRel3 = findViewById(R.id.t31_cooking_setting_rel3);
        settingRel4 = findViewById(R.id.t31_cooking_setting_rel4);
        settingRel5 = findViewById(R.id.t31_cooking_setting_rel5);
        settingRel6 = findViewById(R.id.t31_cooking_setting_rel6);

        settingRel0.setOnClickListener(this);
        settingRel1.setOnClickListener(this);
        settingRel2.setOnClickListener(this);
        settingRel3.setOnClickListener(this);
        settingRel4.setOnClickListener(this);
        settingRel5.setOnClickListener(this);
        settingRel6.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("device_id");
        deviceName = intent.getStringExtra("device_name");
        countryCode = intent.getStringExtra("country_code");
        homeId = intent.getLongExtra("home_id", 0);
        isAdmin = intent.getBooleanExtra("is_admin", false);
        isShare = intent.getBooleanExtra("is_share", false);
        settingTv.setText(deviceName);
        // The presenter is given the device id here, because its later removeDevice,
        // removeReceivedDevShare and resetFactory calls take no id.
        mPresenter.initDevice(devId);
        // Must run after devId, isAdmin and isShare are read, since the OtaManager is built from
        // them.
        setOtaManger();

        // Rows 2 to 6 are admin-only; a non-admin keeps rows 0 and 1 unless the share branch below
        // brings row 2 back.
        if (!isAdmin) {
            settingRel2.setVisibility(View.GONE);
            settingRel3.setVisibility(View.GONE);
            settingRel4.setVisibility(View.GONE);
            settingRel5.setVisibility(View.GONE);
            settingRel6.setVisibility(View.GONE);
        }
        // A shared device always shows row 2 as an unshare entry, whatever is_admin says. For
        // example, is_admin true with is_share true shows rows 0, 1 and 2.
        if (isShare) {
            settingRel2.setVisibility(View.VISIBLE);
            settingTv2.setText(getString(R.string.t31_pop_unbind_share));
            settingRel3.setVisibility(View.GONE);
            settingRel4.setVisibility(View.GONE);
            settingRel5.setVisibility(View.GONE);
            settingRel6.setVisibility(View.GONE);
            unbindPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_pop_unbind_share), getString(R.string.t31_pop_unbind_share_describe));
        } else {
            unbindPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_pop_unbind), getString(R.string.t31_pop_unbind_describe));
        }
        // The popup was built to match isShare, and onSure reads the same flag to choose between
        // leaving a share and removing the device; cancel only closes the popup.
        unbindPopWindow.setPopClickListener(new CommonSettingPopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                if (isShare) {
                    mPresenter.removeReceivedDevShare();
                } else {
                    mPresenter.removeDevice();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        resetPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_setting_reset), getString(R.string.t31_pop_reset_describe));
        resetPopWindow.setPopClickListener(new CommonSettingPopWindow.OnPopClickListener() {
            @Override
            public void onSure() {
                // Success or failure comes back through resetSuccess or resetFailed.
                mPresenter.resetFactory();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the OtaManager after a version check makes its listener report the version
        // and upgrade status again, refreshing the label and the red dot.
        if (clickVersion) {
            setOtaManger();
            clickVersion = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the rename and the info screens are started with 0x112. Only a RESULT_OK reply
        // carrying data updates the name, and the info screen never sets a result, so its return
        // is ignored here.
        if (requestCode == 0x112 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            deviceName = data.getStringExtra("device_name");
            settingTv.setText(deviceName);
        }
    }

    public static void skip(Activity activity, CommonSettingBean bean) {
        Intent intent = new Intent(activity, CommonSettingActivity.class);
        intent.putExtra("device_name", bean.getDeviceName());
        intent.putExtra("device_id", bean.getDeviceId());
        intent.putExtra("home_id", bean.getHomeId());
        intent.putExtra("is_admin", bean.isAdmin());
        intent.putExtra("is_share", bean.isShare());
        intent.putExtra("country_code", bean.getCountryCode());
        // Started for a result so the caller gets the possibly renamed device name back from
        // result().
        activity.startActivityForResult(intent, 0x112);
    }

    @Override
    public void onClick(View v) {
        // Cleared first so that only a version-row tap that actually starts a check leaves it set.
        clickVersion = false;
        int id = v.getId();
        if (id == R.id.t31_cooking_setting_rel0) {
            // The info screen gets the version as currently displayed, not a fresh query.
            EquipmentMessageActivity.skip(this, devId, settingTv5.getText().toString(), isAdmin, isShare);

        } else if (id == R.id.t31_cooking_setting_rel1) {
            ModifyNameActivity.skip(this, devId, deviceName);

        } else if (id == R.id.t31_cooking_setting_rel2) {
            // A fallback rebuild that uses the same share-dependent texts as initData; the
            // listener set there is not reattached.
            if (unbindPopWindow == null) {
                if (isShare) {
                    unbindPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_pop_unbind_share), getString(R.string.t31_pop_unbind_share_describe));
                } else {
                    unbindPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_pop_unbind), getString(R.string.t31_pop_unbind_describe));
                }
            }
            unbindPopWindow.show(v);

        } else if (id == R.id.t31_cooking_setting_rel3) {
            ShareDeviceActivity.skip(this,homeId,devId,countryCode);

        } else if (id == R.id.t31_cooking_setting_rel4) {
            AdminShareActivity.skip(this,homeId,devId);

        } else if (id == R.id.t31_cooking_setting_rel5) {
            if (ota != null) {
                ota.getOtaInfo();
                // Set only after the check starts, so onResume rebuilds the OtaManager only when a
                // check was made.
                clickVersion = true;
            }

        } else if (id == R.id.t31_cooking_setting_rel6) {
            if (resetPopWindow == null) {
                resetPopWindow = new CommonSettingPopWindow(this, getString(R.string.t31_setting_reset), getString(R.string.t31_pop_reset_describe));
            }
            resetPopWindow.show(v);
        }
    }

    /**
     * The name is taken from the label, so it carries any rename applied in onActivityResult; when
     * there was none it is the name received at launch.
     */
    private void result() {
        Intent data = new Intent();
        data.putExtra("device_name", settingTv.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so the activity always finishes through result() and never
            // without a reply.
            result();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setOtaManger() {
        ota = new OtaManager(this, devId, 9, titlebar, isAdmin, isShare);
        ota.setOtaManagerListener(new TuyaOtaView() {
            @Override
            public void onOtaVersion(String version) {
            }

            @Override
            public void onOtaCurrentVersion(String version) {
                settingTv5.setText(version);
            }

            @Override
            public void getVersionFailure(String message) {
            }

            @Override
            public void onOtaDescribe(String version, String describe) {
            }

            @Override
            public void onOtaUpgradeType(int type) {
            }

            @Override
            public void onOtaUpgradeStatus(int status) {
                // Status 0 hides the dot; any other value shows it.
                redPoint.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onOtaProgress(int type, int progress) {
            }

            @Override
            public void onOtaSuccess(int type) {
            }

            @Override
            public void onOtaFailure(int type, String error) {
            }

        });
    }

    @Override
    public void removeSuccess() {
        SharedEventBean bean = new SharedEventBean();
        bean.setDevId(devId);
        // Code 263 with the device id lets other open screens for the same device, such as the
        // info screen, close themselves.
        EventBus.getDefault().post(new BaseEvent<>(263, bean));
        finish();
        ToastUtils.getDefaultMaker().show(getString(R.string.t31_setting_remove_success));
    }

    @Override
    public void removeFailed(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void resetSuccess() {
        // A reset posts no event, unlike removal; only this screen closes.
        finish();
        ToastUtils.getDefaultMaker().show(getString(R.string.t31_setting_reset_success));
    }

    @Override
    public void resetFailed(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void removeShareSuccess() {
        SharedEventBean bean = new SharedEventBean();
        bean.setDevId(devId);
        // Leaving a share sends the same 263 broadcast as a full removal.
        EventBus.getDefault().post(new BaseEvent<>(263, bean));
        finish();
        ToastUtils.getDefaultMaker().show(getString(R.string.t31_setting_remove_share_success));
    }

    @Override
    public void removeShareFailed(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    /**
     * The remaining view callbacks are no-ops on this screen: device data updates and generic
     * failures are not shown here.
     */
    @Override
    public void renameDeviceSuccess() {

    }

    @Override
    public void intDevice(DeviceBean device) {

    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {

    }

    @Override
    public void onRemoved(String devId) {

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

    @Override
    public void onFailed(String errorCode, String errorMsg) {

    }
}
