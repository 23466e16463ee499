package com.caldator.robot.activity.tuyarobot;

import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * Settings of the 800/811 robots: name, volume, sharing, the users it is shared with, and removal.
 * Renames go to the device here (event 1004 from the rename screen; the main screen gets the new
 * name as event 1028); volume steps go as event 1038 to the main screen, which sets data point 43.
 * A shared device (is_shared) can only be given back.
 */
public class TuyaSettingActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    Titlebar titlebar;
    TextView tv_tuyaName;
    TextView tv_vol;
    View rl_share;
    View rl_manage_user;

    String devId;
    int vol;
    String commonType;
    boolean isShared;
    String faqUrl;

    private String robotName = "";

    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    void initView() {
        setStatusBar();
        EventBusUtils.register(this);
        titlebar.setLeftTitleClickListener(v -> finish());
        tv_vol.setText(vol + "%");
        rl_share.setVisibility(isShared ? View.GONE : View.VISIBLE);
        rl_manage_user.setVisibility(isShared ? View.GONE : View.VISIBLE);
        presenter.getTuyaDevice(devId);
    }

    void rl_alterTuyaName() {
        TuyaAlterNameActivity_.intent(this).extra("robotName", robotName).start();
    }

    void rl_vol() {
        TuyaVolumeAdjustActivity_.intent(this).extra("volume", vol).start();
    }

    void rl_share() {
        TuyaShareActivity_.intent(this).extra("sn", devId).start();
    }

    void rl_manage_user() {
        TuyaManageUserActivity_.intent(this).extra("sn", devId).start();
    }

    void bt_removeBind() {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getString(R.string.pc_delete_device));
        selectDialog.onCommit(dialog -> {
            dialog.dismiss();
            if (isShared) {
                presenter.removeShare();
            } else {
                presenter.removeDevice();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        if (msg.getTag() == 1004) {
            presenter.alterName((String) msg.getModle());
        }
        if (msg.getTag() == 1038) {
            vol = (int) msg.getModle() * 10;
            tv_vol.setText(vol + "%");
        }
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        String old = robotName;
        robotName = deviceBean.getName();
        tv_tuyaName.setText(robotName);
        if (!old.isEmpty() && !old.equals(robotName)) {
            EventBusUtils.sendEventMsg(1028, robotName);
        }
    }

    @Override
    public void removeDeviceSucceed() {
        // The device list reloads, and the device's main screen closes.
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1051, devId);
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        ToastUtil.showShort(this, R.string.pc_tuya_update_fail);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
    }

    /** A main screen that hands on no volume (-1, the 800) leaves it to the robot's data point 43. */
    @Override
    public void reultSchema(Map<String, Object> schema) {
        if (vol < 0 && schema.get("43") instanceof Integer) {
            vol = (int) schema.get("43");
            tv_vol.setText(vol + "%");
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        presenter.unRegisterTuyaListChangedListener();
    }
}
