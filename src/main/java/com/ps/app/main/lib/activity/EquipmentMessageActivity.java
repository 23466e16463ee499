/*
 * Read-only device information screen that shows the version passed in its launch intent. Once the
 * presenter delivers the device to intDevice, it also shows the device id, UUID, IP and MAC. The
 * id and UUID rows have copy buttons that put the displayed text on the clipboard. The screen
 * closes when the device cannot be loaded, or when event 263 arrives for the same device id.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.presenter.TuyaDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 设备信息界面
 */
public class EquipmentMessageActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, TuyaDevicePresenter> implements TuyaDeviceView {
    private Titlebar titlebar;
    /**
     * A section shown only to an admin of a device that is not shared.
     */
    private LinearLayout goneLl;
    private ImageView img1;
    private ImageView img2;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private RelativeLayout rel4;
    private RelativeLayout rel5;
    private RelativeLayout rel6;

    /**
     * Compared against each incoming event 263 to decide whether this screen should close.
     */
    private String devId;

    @Override
    public TuyaDevicePresenter initPresenter() {
        return new TuyaDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_equipment_message;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        titlebar = findViewById(R.id.t31_title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        img1 = findViewById(R.id.equipment_message_copy1);
        img2 = findViewById(R.id.equipment_message_copy2);
        text1 = findViewById(R.id.equipment_message_tv1);
        text2 = findViewById(R.id.equipment_message_tv2);
        text4 = findViewById(R.id.equipment_message_tv4);
        text5 = findViewById(R.id.equipment_message_tv5);
        text6 = findViewById(R.id.equipment_message_tv6);
        rel4 = findViewById(R.id.equipment_message_rel4);
        rel5 = findViewById(R.id.equipment_message_rel5);
        rel6 = findViewById(R.id.equipment_message_rel6);
        goneLl = findViewById(R.id.equipment_message_gone_ll);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId =intent.getStringExtra("device_id");
        boolean admin = intent.getBooleanExtra("is_admin", false);
        boolean share = intent.getBooleanExtra("is_share", false);
        String versionName = intent.getStringExtra("device_version");
        // Hidden when either condition fails. For example, admin true with share true hides it,
        // and admin false with share false hides it too.
        if(!admin || share){
            goneLl.setVisibility(View.GONE);
        }
        // The version comes from the caller's label, not from the device loaded below.
        text6.setText(versionName);
        // The device arrives later through intDevice, which fills the remaining text fields.
        mPresenter.initDevice(devId);

        img1.setOnClickListener(v -> {
            // Copies whatever the field shows when tapped, so a tap before intDevice runs copies
            // the layout's initial text.
            ClipboardUtils.copyText(text1.getText());
            ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_copy));
        });
        img2.setOnClickListener(v -> {
            ClipboardUtils.copyText(text2.getText());
            ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_copy));
        });

    }

    /**
     * Delivered on the main thread because the handler may call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void eventBusParam(BaseEvent<T> t) {
        int code = t.getCode();
        LogUtils.d("eventBusParam  code = " + code);
        if (code == 263) {
            // The cast assumes every code-263 event carries a SharedEventBean, as the removal
            // callbacks post.
            SharedEventBean bean = (SharedEventBean) t.getData();
            // Calling equals on our own id means an event whose bean has a null id simply does not
            // match.
            if (devId.equals(bean.getDevId())) {
                finish();
            }
        }
    }

    public static void skip(Activity activity, String devId, String deviceVersion, boolean isAdmin, boolean isShare){
        Intent intent = new Intent(activity, EquipmentMessageActivity.class);
        intent.putExtra("device_id",devId);
        intent.putExtra("device_version",deviceVersion);
        intent.putExtra("is_admin",isAdmin);
        intent.putExtra("is_share",isShare);
        // Uses the same request code as the rename screen, but this screen never calls setResult,
        // so the caller receives RESULT_CANCELED and keeps its current name.
        activity.startActivityForResult(intent,0x112);
    }

    @Override
    public void intDevice(DeviceBean device) {
        // A null device means there is nothing to show, so the screen reports the error and
        // closes.
        if (device == null) {
            ToastUtils.getDefaultMaker().show(getString(R.string.t31_equipment_message_error));
            finish();
            return;
        }
        text1.setText(device.getDevId());
        text2.setText(device.getUuid());
        text4.setText(device.getIp());
        text5.setText(device.getMac());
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

    @Override
    public void removeSuccess() {
        SharedEventBean bean = new SharedEventBean();
        bean.setDevId(devId);
        // Same removal broadcast as the settings screen, so other open screens for this device can
        // close.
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
        // A reset only closes this screen; no event is posted.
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
        EventBus.getDefault().post(new BaseEvent<>(263, bean));
        finish();
        ToastUtils.getDefaultMaker().show(getString(R.string.t31_setting_remove_share_success));
    }

    @Override
    public void removeShareFailed(String errorMsg) {
        ToastUtils.getDefaultMaker().show(errorMsg);
    }

    @Override
    public void renameDeviceSuccess() {

    }


}
